/*
 * Publishes a post through PubInfoActivity under Robolectric and checks what a stub OlderServer
 * receives. login signs in the user that startServer registers, and openPublish waits for the
 * publish bar and opens the publish screen. The main test then picks a category, types a title and
 * content, inserts a smiley and a gallery picture, and taps publish. Publishing only records a
 * start of SendInfoService, so the test finds that start with startedService, runs the service
 * itself, and then checks the server's stored info, the toast and the refreshed feed.
 */
package so.isu.douhao.publish;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;

import com.nineoldandroids.animation.ValueAnimator;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import so.isu.douhao.R;
import so.isu.douhao.service.SendInfoService;
import so.isu.douhao.ui.activitys.MainActivity;
import so.isu.douhao.ui.activitys.PubInfoActivity;
import so.isu.douhao.ui.ptr.PullToRefreshView;
import stubserver.OlderServer;
import testsupport.Screens;

/** Publishing from the home page's publish bar: category, title, content with an emotion and a picture. */
@RunWith(RobolectricTestRunner.class)
public class PublishTest {
    private OlderServer server;

    @Before
    public void startServer() throws Exception {
        // nineoldandroids keeps running animations in statics that outlive the reset between tests
        ValueAnimator.clearAllAnimations();
        server = (OlderServer) new OlderServer().start();
        server.addUser("13800000001", "secret1", "小明", "北京大学");
    }

    @After
    public void stopServer() {
        server.stop();
    }

    @Test
    public void publishesWithPictureAndFeedShowsIt() throws Exception {
        MainActivity main = login();
        PubInfoActivity pub = openPublish(main);
        ListView categories = pub.findViewById(R.id.list_category);
        // performItemClick needs a row view, so one is built from the adapter for position 3, and
        // 3 is also passed as the id; the category later asserted on the server comes from this
        // row.
        categories.performItemClick(categories.getAdapter().getView(3, null, categories), 3, 3);
        ((EditText) pub.findViewById(R.id.edt_title)).setText("社团招新");
        EditText content = pub.findViewById(R.id.edt_content);
        content.setText("周五见");
        // The cursor goes to the end of the text, and the startsWith check later expects the typed
        // text to come before the first inserted image.
        content.setSelection(content.length());

        pub.findViewById(R.id.btn_emotion).performClick();
        GridView smileys = pub.findViewById(R.id.smiley_picker);
        // The smiley grid is clicked only once its adapter holds items.
        Screens.waitFor(() -> smileys.getAdapter().getCount() > 0, 5000);
        // A null view is passed, so this click depends on the listener using only the position.
        smileys.performItemClick(null, 0, 0);

        pub.findViewById(R.id.btn_pic).performClick();
        // Row 1 is the gallery entry, and the intent it starts must be a GET_CONTENT pick.
        Intent pick = chooseMedia(pub, 1);
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        // The pick is answered with a real JPEG file written by image(), and the content then has
        // to gain an upload path before publishing goes on.
        shadowOf(pub).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(image())));
        Screens.waitFor(() -> content.getText().toString().contains("/upload_"), 5000);

        pub.findViewById(R.id.btn_pub).performClick();
        assertTrue(pub.isFinishing());
        // Robolectric only records the service start without running it, so the service is built
        // from that intent and started by hand with start id 1.
        Intent send = startedService(SendInfoService.class);
        Robolectric.buildService(SendInfoService.class, send).create().startCommand(0, 1);
        // Sending runs off the test thread, so the test polls until the server has stored an info.
        Screens.waitFor(() -> !server.infos().isEmpty(), 10000);
        OlderServer.Info info = server.infos().get(0);
        assertEquals("shetuan", info.category);
        assertEquals("社团招新", info.title);
        assertTrue(info.content, info.content.startsWith("周五见<img src=\"http"));
        assertTrue(info.content, info.content.contains("/emotion/"));
        assertNotNull(info.img);
        // The last path segment of info.img names the upload, so this checks that the picture
        // itself reached the server.
        assertNotNull(server.upload(info.img.substring(info.img.lastIndexOf('/') + 1)));
        Screens.waitFor(() -> "发布成功".equals(ShadowToast.getTextOfLatestToast()), 5000);

        ((PullToRefreshView) main.findViewById(R.id.ptr_frame)).setRefreshing(true);
        ListView feed = main.findViewById(R.id.list_view);
        Screens.waitFor(() -> feed.getAdapter().getCount() == 1, 10000);
        TextView title = feed.getAdapter().getView(0, null, feed).findViewById(R.id.title);
        assertEquals("社团招新", title.getText().toString());
    }

    @Test
    public void emptyTitleIsRefused() {
        PubInfoActivity pub = openPublish(login());
        ((EditText) pub.findViewById(R.id.edt_content)).setText("没有标题");
        pub.findViewById(R.id.btn_pub).performClick();
        assertEquals("标题不能为空", ShadowToast.getTextOfLatestToast());
        assertFalse(pub.isFinishing());
        // The refusal happens before any service start, so startedService finds nothing and
        // returns null.
        assertNull(startedService(SendInfoService.class));
    }

    private MainActivity login() {
        Screens.launch();
        Activity account = Screens.next(20000);
        ((EditText) account.findViewById(R.id.edt_username)).setText("13800000001");
        ((EditText) account.findViewById(R.id.edt_passwd)).setText("secret1");
        account.findViewById(R.id.btn_login).performClick();
        return (MainActivity) Screens.next(10000);
    }

    private PubInfoActivity openPublish(MainActivity main) {
        // The publish button is only tapped once the publish bar is enabled.
        Screens.waitFor(() -> main.findViewById(R.id.pub_bar).isEnabled(), 5000);
        main.findViewById(R.id.imgbtn_pub).performClick();
        return (PubInfoActivity) Screens.next(5000);
    }

    /** Taps a row of the media menu (0 camera, 1 gallery) once it has slid in; the intent that row started. */
    private static Intent chooseMedia(FragmentActivity host, int row) {
        // The menu fragment is looked up by tag only after it has been added.
        Screens.waitFor(() -> host.getSupportFragmentManager().findFragmentByTag("Choice Media Dialog Fragment") != null, 5000);
        DialogFragment menu = (DialogFragment) host.getSupportFragmentManager().findFragmentByTag("Choice Media Dialog Fragment");
        ViewGroup rows = menu.getDialog().findViewById(R.id.menu_item_container);
        // The lambda can only capture effectively final locals, so a one-slot array carries the
        // started intent out of it.
        Intent[] started = new Intent[1];
        Screens.waitFor(() -> {
            // Rows may appear only after the slide-in, so each poll clicks the row if it exists
            // and then checks for a started activity; the click can repeat until one is recorded.
            if (rows.getChildCount() > row) {
                rows.getChildAt(row).performClick();
            }
            return (started[0] = shadowOf(host).getNextStartedActivity()) != null;
        }, 5000);
        return started[0];
    }

    /** The last start of this service, or null. */
    private static Intent startedService(Class<?> type) {
        Intent found = null;
        // getNextStartedService removes each recorded start as it returns it, so the loop drains
        // the queue and later calls see none of those starts again.
        for (Intent i; (i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null; ) {
            // Starts of other services leave found unchanged, so the last matching start wins.
            found = i.getComponent().getClassName().equals(type.getName()) ? i : found;
        }
        return found;
    }

    private static File image() throws Exception {
        // deleteOnExit removes the temporary gallery file when the JVM exits.
        File file = File.createTempFile("gallery", ".jpg");
        file.deleteOnExit();
        Bitmap bitmap = Bitmap.createBitmap(80, 60, Bitmap.Config.ARGB_8888);
        // The solid colour gives an 80 by 60 bitmap with real pixels, which is compressed to JPEG
        // at quality 90.
        bitmap.eraseColor(0xff3366cc);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        return file;
    }
}
