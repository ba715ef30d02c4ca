/*
 * Shared fixture for the settings tests. Before each test it starts a MainServer stub and adds the
 * user to sign in as. After each test it destroys every screen it started, in reverse order, then
 * stops the server. It offers a session set up like a real login, raw HTTP calls to the stub, and
 * screen starts through Robolectric controllers that it records. It also has waits that poll, view
 * lookup by text, and image helpers for the avatar crop and upload checks. The usual flow is
 * settingsTab, then open, which clicks a view, takes the started intent with nextIntent, and
 * builds that screen with start.
 */
package app.torteno.com.douhao.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import app.torteno.com.douhao.R;
import app.torteno.com.douhao.activity.MainActivity;
import app.torteno.com.douhao.pojo.GetUserDetailPOJO;
import app.torteno.com.douhao.pojo.LoginTokenPOJO;
import app.torteno.com.douhao.tool.InitApplication;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.MainServer;

/** The server replacement, a signed-in user and the screens a test opened (closed after it). */
abstract class SettingsTestBase {
    /**
     * A new server per test, so users, posts and mail never carry over between tests. me holds the
     * id returned by addUser, and token is filled only by signIn.
     */
    MainServer server;
    String me;
    String token;
    /**
     * Controllers in the order their screens were started; teardown walks this list backwards.
     */
    final List<ActivityController<?>> opened = new ArrayList<>();

    @Before
    public void startServer() throws Exception {
        server = (MainServer) new MainServer().start();
        me = server.addUser("13912345678", "secret1", "三", "张", 1001);
    }

    @After
    public void stopServer() {
        // Settling first lets pending background replies land before their screens are destroyed.
        // A RuntimeException from a lifecycle step is skipped so the remaining screens and the
        // server still get torn down.
        testsupport.Screens.settle(300);
        for (int i = opened.size() - 1; i >= 0; i--) {
            try {
                opened.get(i).pause().stop().destroy();
            } catch (RuntimeException e) {
                // already gone
            }
        }
        server.stop();
    }

    static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /** Leaves the session the way LoginUserInfoCallback does after a login as 张三 of 北京大学. */
    void signIn() throws IOException {
        // Stores a login token for me with a 1800-second expiry, marks the app logged in, then
        // fetches the user detail with that token. The phone number is masked before the detail is
        // kept in memory and saved, which the id-safety test reads.
        token = server.tokenFor(me);
        InitApplication.saveLoginToken(InitApplication.gson.fromJson(
                "{\"access_token\":\"" + token + "\",\"expires_in\":1800,\"accountId\":\"" + me + "\"}", LoginTokenPOJO.class));
        InitApplication.loggedIn = true;
        GetUserDetailPOJO detail = InitApplication.gson.fromJson(call("GET", "/user/getUserDetail?userId=", token, null), GetUserDetailPOJO.class);
        detail.setPhoneNumber("139*****678");
        InitApplication.userDetail = detail;
        InitApplication.saveUserDetail(detail);
    }

    /** A request to the server replacement as the holder of this token; the reply's body. */
    String call(String method, String path, String bearer, String json) throws IOException {
        // The bearer header is always sent, and a body only when json is non-null. For a status of
        // 400 or above the error stream is read, so callers get the server's body for failures
        // too.
        HttpURLConnection c = (HttpURLConnection) new URL(server.baseUrl() + path).openConnection();
        c.setRequestMethod(method);
        c.setRequestProperty("Authorization", "Bearer " + bearer);
        if (json != null) {
            c.setDoOutput(true);
            c.setRequestProperty("Content-Type", "application/json");
            try (OutputStream out = c.getOutputStream()) {
                out.write(json.getBytes(StandardCharsets.UTF_8));
            }
        }
        try (InputStream in = c.getResponseCode() < 400 ? c.getInputStream() : c.getErrorStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    /** Signs in, starts the main screen and opens its settings tab. */
    MainActivity settingsTab() throws IOException {
        signIn();
        MainActivity main = start(new Intent(app(), MainActivity.class));
        main.findViewById(R.id.button_system).performClick();
        return main;
    }

    @SuppressWarnings("unchecked")
    <T extends Activity> T start(Intent intent) {
        try {
            Class<T> type = (Class<T>) Class.forName(intent.getComponent().getClassName());
            ActivityController<T> controller = Robolectric.buildActivity(type, intent);
            opened.add(controller);
            return controller.setup().get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** Clicks the view and returns the screen it started, created and resumed. */
    <T extends Activity> T open(Activity from, int id) {
        from.findViewById(id).performClick();
        return start(nextIntent());
    }

    static Intent nextIntent() {
        // The one-element array lets the lambda keep the intent it took. getNextStartedActivity
        // removes it from the queue, so each call consumes exactly one started intent.
        Intent[] started = new Intent[1];
        waitFor(() -> (started[0] = shadowOf(app()).getNextStartedActivity()) != null);
        return started[0];
    }

    static void waitFor(BooleanSupplier condition) {
        // Every wait in these tests gives up after 15 seconds.
        testsupport.Screens.waitFor(condition, 15000);
    }

    static void waitForToast(int text) {
        waitFor(() -> app().getString(text).equals(ShadowToast.getTextOfLatestToast()));
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    static void type(Activity activity, int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
    }

    /** Clicks the row of the showing action sheet or dialog that reads this text. */
    static void choose(String item) {
        // Only the most recently shown dialog is searched, so the sheet or dialog must already be
        // showing. An item that isn't found fails the test with its text.
        Dialog dialog = ShadowDialog.getLatestDialog();
        View row = find(dialog.getWindow().getDecorView(), item);
        if (row == null) {
            throw new AssertionError("no item " + item);
        }
        row.performClick();
    }

    /**
     * Depth-first and in child order, it returns the first TextView whose whole text equals the
     * argument, or null. Partial matches don't count.
     */
    static View find(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** A real JPEG of one colour, as a gallery or camera would leave it. */
    static File photo(File file, int width, int height, int color) throws IOException {
        // Parent directories are created first, as the camera's output path may not exist yet.
        // Quality 90 JPEG shifts colours slightly, which is why checks use near.
        file.getParentFile().mkdirs();
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        try (OutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        return file;
    }

    /**
     * Each of red, green and blue must be within 11 of the expected value, and alpha is ignored.
     * For example, a red channel of 250 against 255 passes, while 240 fails with a difference of
     * 15.
     */
    static boolean near(int color, int expected) {
        return Math.abs(Color.red(color) - Color.red(expected)) < 12 && Math.abs(Color.green(color) - Color.green(expected)) < 12
                && Math.abs(Color.blue(color) - Color.blue(expected)) < 12;
    }

    static int shownColor(Activity activity) {
        ImageView avatar = activity.findViewById(R.id.simpleDraweeView);
        // The wait holds until the image view has a decoded bitmap, that is, once the image load
        // has finished; the centre pixel is then sampled.
        waitFor(() -> avatar.getDrawable() instanceof BitmapDrawable);
        Bitmap shown = ((BitmapDrawable) avatar.getDrawable()).getBitmap();
        return shown.getPixel(shown.getWidth() / 2, shown.getHeight() / 2);
    }

    /** Answers the system crop as the host does: the image at its data scaled to outputX x outputY, under "data". */
    static void answerCrop(Activity activity, Uri expected) {
        // The crop must be asked for on the expected uri. The answer decodes the file at that
        // path, scales it to the requested outputX by outputY, and returns the bitmap under
        // "data".
        ShadowActivity.IntentForResult crop = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals("com.android.camera.action.CROP", crop.intent.getAction());
        assertEquals(expected, crop.intent.getData());
        Bitmap picked = BitmapFactory.decodeFile(crop.intent.getData().getPath());
        Bitmap cropped = Bitmap.createScaledBitmap(picked, crop.intent.getIntExtra("outputX", 0), crop.intent.getIntExtra("outputY", 0), true);
        shadowOf(activity).receiveResult(crop.intent, Activity.RESULT_OK, new Intent().putExtra("data", cropped));
    }

    void assertUploaded(Activity activity, int color) {
        // A non-empty "avatarUrlMiddle" preference is taken as the sign that the upload finished.
        // The uploaded bytes are fetched by the last path segment of the server's avatar URL.
        waitFor(() -> !InitApplication.preferences.getString("avatarUrlMiddle", "").isEmpty());
        String url = server.user(me).avatarUrl;
        byte[] bytes = server.upload(url.substring(url.lastIndexOf('/') + 1));
        Bitmap uploaded = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
        // The upload must be 350 pixels wide, and its pixel at (175, 175) must carry the photo's
        // colour. Finally the shown avatar must change to that colour.
        assertEquals(350, uploaded.getWidth());
        assertTrue(near(uploaded.getPixel(175, 175), color));
        assertEquals(url, InitApplication.preferences.getString("avatarUrlMiddle", ""));
        waitFor(() -> near(shownColor(activity), color));
    }
}
