/*
 * Walks the registration flow from the login screen of a real first launch, against an OlderServer
 * recreated for each test. registerStep1 brings three of the four tests to step 2 and stores the
 * account activity that the helpers read. Media, school and crop screens are not opened by the
 * system. request pulls the intent the app started for a result, and the test either builds that
 * screen itself or writes its output. receiveResult then feeds the result back to the account
 * activity.
 */
package so.isu.douhao.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.nineoldandroids.animation.ValueAnimator;

import java.awt.image.BufferedImage;
import java.io.File;

import javax.imageio.ImageIO;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import so.isu.douhao.R;
import so.isu.douhao.ui.Fragments.ChoiceAvatarFragment;
import so.isu.douhao.ui.Fragments.LoginFragment;
import so.isu.douhao.ui.Fragments.RegisterStep1Fragment;
import so.isu.douhao.ui.Fragments.RegisterStep2Fragment;
import so.isu.douhao.ui.activitys.AccountActivity;
import so.isu.douhao.ui.activitys.MainActivity;
import so.isu.douhao.util.GlobalContext;
import stubserver.OlderServer;
import testsupport.Screens;

/** Register step 1, the avatar (gallery or camera, then crop), step 2 with the school picker. */
@RunWith(RobolectricTestRunner.class)
public class RegisterTest {
    /**
     * The only number registered here. Its SMS code is read back from the server.
     */
    private static final String PHONE = "13900000002";
    private OlderServer server;
    /**
     * Set by registerStep1 or by the empty-number test. fragment, request and tapMenuRow all read
     * it, so it must be set first.
     */
    private FragmentActivity account;

    @Before
    public void startServer() throws Exception {
        // Animations that an earlier test left running would hold up this test's (one static list).
        ValueAnimator.clearAllAnimations();
        server = (OlderServer) new OlderServer().start();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    @Test
    public void registerWithGalleryAvatarOpensMain() throws Exception {
        registerStep1();
        View step2 = fragment(RegisterStep2Fragment.class);
        tapMenuRow(1);
        ShadowActivity.IntentForResult pick = request();
        assertEquals(Intent.ACTION_GET_CONTENT, pick.intent.getAction());
        // The picked file sits in the app's cache directory and already holds a real PNG when its
        // URI is returned.
        File picked = image(File.createTempFile("picked", ".png", account.getCacheDir()));
        shadowOf(account).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
        crop();
        assertEquals(View.INVISIBLE, fragment(ChoiceAvatarFragment.class).findViewById(R.id.text).getVisibility());

        step2.findViewById(R.id.edt_school).performClick();
        ShadowActivity.IntentForResult choose = request();
        // Built from the app's own request intent, so the school screen gets the same extras it
        // would get in the app.
        Activity schools = Screens.start(choose.intent);
        ((EditText) schools.findViewById(R.id.edt_filterschool)).setText("qinghua");
        ListView list = schools.findViewById(R.id.main_list_view);
        // The romanised filter text must leave exactly one row before the first row is tapped.
        Screens.waitFor(() -> list.getCount() == 1, 2000);
        list.performItemClick(null, 0, 0);
        // The school screen's result code and intent are handed back to the account activity as if
        // the screen had returned.
        shadowOf(account).receiveResult(choose.intent, shadowOf(schools).getResultCode(), shadowOf(schools).getResultIntent());
        assertEquals("清华大学", ((TextView) step2.findViewById(R.id.edt_school)).getText().toString());

        ((EditText) step2.findViewById(R.id.edt_name)).setText("老王");
        // Taps the right-hand label of both switches. The server must then store the role and
        // gender asserted below.
        tapRight(step2.findViewById(R.id.sw_school_teacher));
        tapRight(step2.findViewById(R.id.sw_man_woman));
        step2.findViewById(R.id.btn_enter).performClick();
        // Each poll takes one intent off the started-activity queue, so earlier starts are
        // consumed and skipped until MainActivity appears.
        Screens.waitFor(() -> {
            Intent next = shadowOf(account).getNextStartedActivity();
            return next != null && new ComponentName(account, MainActivity.class).equals(next.getComponent());
        }, 10000);
        assertTrue(account.isFinishing());
        OlderServer.User user = server.userByMobile(PHONE);
        assertEquals("老王 清华大学 t_user 女", user.nick + " " + user.school + " " + user.role + " " + user.gender);
        // The server must hold an upload under the image name it stored for the user.
        assertNotNull(server.upload(user.img));
        assertEquals(user.id, GlobalContext.getInstance().getAccountBean().getId());
    }

    @Test
    public void cameraPhotoIsCroppedIntoTheAvatar() throws Exception {
        registerStep1();
        // Registers an activity with a filter for the capture action, so the capture intent has
        // something to resolve to. Implicit starts only match filters that carry the default
        // category.
        ComponentName camera = new ComponentName("com.example.camera", "com.example.camera.Capture");
        IntentFilter capture = new IntentFilter(MediaStore.ACTION_IMAGE_CAPTURE);
        capture.addCategory(Intent.CATEGORY_DEFAULT);
        shadowOf(account.getPackageManager()).addActivityIfNotPresent(camera);
        shadowOf(account.getPackageManager()).addIntentFilterForActivity(camera, capture);
        tapMenuRow(0);
        ShadowActivity.IntentForResult shot = request();
        // The app names the output location in the capture intent, and the test writes the image
        // to that path before returning the result.
        Uri photo = shot.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        image(new File(photo.getPath()));
        shadowOf(account).receiveResult(shot.intent, Activity.RESULT_OK, new Intent().setData(photo));
        crop();
        assertNotNull(((AccountActivity) account).getImageURI());
    }

    @Test
    public void enterWithoutAvatarShowsFailure() {
        registerStep1();
        View enter = fragment(RegisterStep2Fragment.class).findViewById(R.id.btn_enter);
        enter.performClick();
        // The wait lets the upload attempt finish before the toast is read. With no avatar chosen,
        // the toast must be the failure message.
        Screens.waitFor(enter::isEnabled, 10000);
        assertEquals("信息上传失败！请重试，亲", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void codeForAnEmptyPhoneNumberIsRefused() {
        Screens.launch();
        account = (FragmentActivity) Screens.next(60000);
        // The login fragment's back button leads to registration step 1, which registerStep1 also
        // relies on.
        fragment(LoginFragment.class).findViewById(R.id.btn_back).performClick();
        View send = fragment(RegisterStep1Fragment.class).findViewById(R.id.btn_get_verifycode);
        send.performClick();
        Screens.waitFor(send::isEnabled, 10000);
        assertEquals("手机号不能为空", ShadowToast.getTextOfLatestToast());
    }

    /** From the login screen to step 2: the code with its countdown, then the registration. */
    private void registerStep1() {
        Screens.launch();
        account = (FragmentActivity) Screens.next(60000);
        fragment(LoginFragment.class).findViewById(R.id.btn_back).performClick();
        View step1 = fragment(RegisterStep1Fragment.class);
        ((EditText) step1.findViewById(R.id.edt_phonenumber)).setText(PHONE);
        TextView send = step1.findViewById(R.id.btn_get_verifycode);
        send.performClick();
        // The label at 59 shows the countdown started, and the button must be disabled during it.
        Screens.waitFor(() -> send.getText().toString().equals("重新发送(59)"), 10000);
        assertFalse(send.isEnabled());
        ((EditText) step1.findViewById(R.id.edt_verifycode)).setText(server.smsCode(PHONE));
        ((EditText) step1.findViewById(R.id.edt_passwd)).setText("pass1234");
        step1.findViewById(R.id.btn_next).performClick();
        // After the next step, both step 2 and the avatar chooser must be visible.
        Screens.waitFor(() -> fragment(RegisterStep2Fragment.class).isShown(), 10000);
        assertTrue(fragment(ChoiceAvatarFragment.class).isShown());
    }

    private View fragment(Class<? extends Fragment> type) {
        // Finds fragments by their class name as the tag. A missing fragment, or one without a
        // view, throws here.
        return account.getSupportFragmentManager().findFragmentByTag(type.getName()).getView();
    }

    /** Taps the avatar, then a row of the media menu once it has slid in (0 camera, 1 gallery). */
    private void tapMenuRow(int row) {
        fragment(ChoiceAvatarFragment.class).findViewById(R.id.choice_avatar).performClick();
        // A one-element array lets the lambda store the fragment it found, because a lambda cannot
        // assign a local variable.
        Fragment[] menu = new Fragment[1];
        Screens.waitFor(() -> (menu[0] = account.getSupportFragmentManager().findFragmentByTag("Choice Media Dialog Fragment")) != null, 2000);
        ViewGroup rows = menu[0].getView().findViewById(R.id.menu_item_container);
        // Waits until the third row has slid to zero horizontal offset. The menu needs at least
        // three rows, or getChildAt returns null and this throws.
        Screens.waitFor(() -> rows.getChildAt(2).getTranslationX() == 0, 3000);
        rows.getChildAt(row).performClick();
    }

    /** Runs the crop screen that the program opened and hands its result back. */
    private void crop() {
        ShadowActivity.IntentForResult request = request();
        Activity crop = Screens.start(request.intent);
        crop.findViewById(R.id.btn_done).performClick();
        shadowOf(account).receiveResult(request.intent, shadowOf(crop).getResultCode(), shadowOf(crop).getResultIntent());
    }

    /** The next activity that the program started for a result; waits for it. */
    private ShadowActivity.IntentForResult request() {
        ShadowActivity.IntentForResult[] next = new ShadowActivity.IntentForResult[1];
        Screens.waitFor(() -> {
            // Plain starts are queued here too, with a negative request code. They are drained
            // until a real request or an empty queue is reached, and an empty queue makes waitFor
            // poll again.
            do {
                next[0] = shadowOf(account).getNextStartedActivityForResult();
            } while (next[0] != null && next[0].requestCode < 0);
            return next[0] != null;
        }, 10000);
        return next[0];
    }

    /** Taps the right-hand label of a TextSwitchView. */
    private static void tapRight(View view) {
        long now = SystemClock.uptimeMillis();
        // Two pixels inside the right padding. A view 200 wide with right padding 10 is tapped at
        // x 188. The view must be laid out, since a width of 0 puts x left of it.
        float x = view.getWidth() - view.getPaddingRight() - 2;
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, 5, 0));
        // Down and up at the same time and place make a tap, not a drag.
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, x, 5, 0));
    }

    /** Writes a 600×400 PNG with a diagonal line into the file, as a camera or gallery would. */
    private static File image(File file) throws Exception {
        BufferedImage image = new BufferedImage(600, 400, BufferedImage.TYPE_INT_RGB);
        for (int x = 0; x < 600; x++) {
            // Draws one pixel per column along the diagonal, with y = x*400/600 in integer
            // division. So x 300 gives y 200, and x 599 gives 399, the last row.
            image.setRGB(x, x * 400 / 600, 0xff8800);
        }
        ImageIO.write(image, "png", file);
        return file;
    }
}
