/*
 * Drives the app's main screen under Robolectric against a stub server that each test starts fresh
 * and seeds with two users and their infos. Every test signs in through the account screen and
 * then acts on real views: it clicks menu items and filter buttons, fakes pull gestures with
 * dispatched touch events, and taps the vote buttons. The helpers share the fields server, me,
 * main and list; main and list are set only by openFeed, so it must run before any helper that
 * reads them. Services and activity results that the app requests do not run by themselves here:
 * sendVotes, receiveResult and Screens.start hand them on by hand, the way the host would.
 */
package so.isu.douhao.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.FragmentActivity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.nineoldandroids.animation.ValueAnimator;

import java.time.Duration;
import java.util.Base64;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import so.isu.douhao.R;
import so.isu.douhao.bean.InfoBean;
import so.isu.douhao.service.SendLikeService;
import so.isu.douhao.ui.Fragments.LoginFragment;
import so.isu.douhao.ui.activitys.AccountActivity;
import so.isu.douhao.ui.activitys.GallaryActivity;
import so.isu.douhao.ui.activitys.HelpActivity;
import so.isu.douhao.ui.activitys.MainActivity;
import stubserver.OlderServer;
import testsupport.Screens;

/** The main shell with its left menu, and the home feed: paging, category, area, votes, pictures. */
@RunWith(RobolectricTestRunner.class)
public class HomeTest {
    /**
     * Bytes given to addUpload for the avatar and for the row picture. The tests wait for a
     * BitmapDrawable to appear, so these bytes must decode as an image.
     */
    private static final byte[] PNG = Base64.getDecoder().decode(
            "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAIAAACQd1PeAAAADElEQVR4nGP4z8AAAAMBAQDJ/pLvAAAAAElFTkSuQmCC");
    private OlderServer server;
    private String me;
    private String other;
    private MainActivity main;
    private ListView list;

    @Before
    public void startServer() throws Exception {
        // Animations that an earlier test left running would hold up this test's (one static list).
        ValueAnimator.clearAllAnimations();
        server = (OlderServer) new OlderServer().start();
        // addUser returns the user id used as me. logIn types this same phone number and password,
        // so a change here must be made there too.
        me = server.addUser("13800000001", "secret", "小明", "北京大学");
        other = server.addUser("13800000002", "secret", "小红", "复旦大学");
    }

    @After
    public void stopServer() {
        server.stop();
    }

    @Test
    public void leftMenuShowsTheUserAndSwitchesPages() {
        // The school string holds both the university and the college, and the menu is expected to
        // split it: head_daxue should show "北京大学" and head_xueyuan "计算机学院".
        server.user(me).school = "北京大学计算机学院";
        server.user(me).img = server.addUpload(PNG);
        // No infos are seeded, so zero rows are expected; openFeed's wait accepts an empty list in
        // that case.
        openFeed(0);
        View menu = main.getSupportFragmentManager().findFragmentById(R.id.menu_frame).getView();
        // The menu fills in after the user data loads, so the test polls for up to 10 s rather
        // than reading the views at once.
        Screens.waitFor(() -> text(menu, R.id.head_name).equals("小明"), 10000);
        assertEquals("北京大学", text(menu, R.id.head_daxue));
        assertEquals("计算机学院", text(menu, R.id.head_xueyuan));
        ImageView avatar = menu.findViewById(R.id.userImage);
        Screens.waitFor(() -> avatar.getDrawable() instanceof BitmapDrawable, 10000);
        // The home page is the one showing right after login.
        assertTrue(main.getHomeFragment().isVisible());

        // Each choose call opens the menu, taps the item and lets the menu close; the page switch
        // is checked only after that.
        choose(menu.findViewById(R.id.leftmenu_mydongtai));
        assertEquals(MainActivity.MYACTIVITY_INDEX, main.getCurrentPage());
        assertTrue(main.getMyActivityFragment().isVisible());
        // The menu avatar is the way into the profile page; there is no separate item for it.
        choose(avatar);
        assertTrue(main.getProfileFragment().isVisible());
        choose(menu.findViewById(R.id.leftmenu_btn_setting));
        assertTrue(main.getSettingFragment().isVisible());
        choose(menu.findViewById(R.id.leftmenu_main));
        assertTrue(main.getHomeFragment().isVisible());
        // Going back home must also hide the settings page, not just show home on top of it.
        assertFalse(main.getSettingFragment().isVisible());
        choose(menu.findViewById(R.id.leftmenu_help));
        // Help runs as its own activity, so the test checks only the recorded intent and does not
        // launch it.
        assertEquals(new ComponentName(main, HelpActivity.class), shadowOf(main).getNextStartedActivity().getComponent());
    }

    @Test
    public void mainWithoutSessionLogsInOnce() {
        // With no session, MainActivity finishes at once and hands off to AccountActivity. After
        // login, the MainActivity that starts next must stay open, which rules out a loop back to
        // login.
        Activity first = Screens.start(new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
        assertTrue(first.isFinishing());
        Activity account = Screens.next(2000);
        assertEquals(AccountActivity.class, account.getClass());
        logIn(account);
        Activity next = Screens.next(10000);
        assertEquals(MainActivity.class, next.getClass());
        assertFalse(next.isFinishing());
    }

    @Test
    public void pullRefreshesAndLoadsMore() {
        // Twenty-five infos, numbered 1 to 25. openFeed(20) expects a first page of 20 rows with
        // the newest first, so row 0 is "活动25".
        for (int i = 1; i <= 25; i++) {
            server.addInfo(other, "huodong", "活动" + i, "内容" + i);
        }
        openFeed(20);
        assertEquals("活动25", title(0));
        server.addInfo(other, "huodong", "最新", "内容");
        // A refresh must bring the info added after the first load to the top.
        pull(true);
        Screens.waitFor(() -> title(0).equals("最新"), 10000);
        // There are now 26 infos on the server. Loading more adds the 6 not yet shown, giving 26
        // rows; the next load more finds nothing, shows the toast and leaves the count at 26.
        pull(false);
        Screens.waitFor(() -> list.getCount() == 26, 10000);
        pull(false);
        Screens.waitFor(() -> "暂无更多信息啦~~".equals(ShadowToast.getTextOfLatestToast()), 10000);
        assertEquals(26, list.getCount());
    }

    @Test
    public void categoryChooserFiltersTheFeed() {
        server.addInfo(other, "huodong", "舞会", "周五");
        server.addInfo(other, "jiangzuo", "讲座", "周六");
        openFeed(2);
        main.findViewById(R.id.btn_category).performClick();
        ShadowActivity.IntentForResult request;
        // Plain startActivity calls are recorded with a negative request code, so they are skipped
        // until the category chooser's startActivityForResult entry turns up.
        do {
            request = shadowOf(main).getNextStartedActivityForResult();
        } while (request.requestCode < 0);
        Activity chooser = Screens.start(request.intent);
        chooser.findViewById(R.id.btn_jiangzuo).performClick();
        assertTrue(chooser.isFinishing());
        // Hands the chooser's result back to main, as the framework would once the chooser
        // finished.
        shadowOf(main).receiveResult(request.intent, shadowOf(chooser).getResultCode(), shadowOf(chooser).getResultIntent());
        Screens.waitFor(() -> list.getCount() == 1, 10000);
        assertEquals("讲座", title(0));
    }

    @Test
    public void areaFilterAndCustomSearch() {
        // A third user at another university gives three posts. The school filter should keep only
        // 北京大学's post, the city filter 2 of the 3, and "all" every post.
        String neighbour = server.addUser("13800000003", "secret", "小刚", "清华大学");
        server.addInfo(me, "huodong", "北大的", "");
        server.addInfo(neighbour, "huodong", "清华的", "");
        server.addInfo(other, "huodong", "复旦的", "");
        openFeed(3);
        filter(R.id.filter_school);
        Screens.waitFor(() -> list.getCount() == 1 && title(0).equals("北大的"), 10000);
        filter(R.id.filter_city);
        Screens.waitFor(() -> list.getCount() == 2, 10000);
        filter(R.id.filter_all);
        Screens.waitFor(() -> list.getCount() == 3, 10000);

        // Searching with the custom field empty must only show this toast.
        filter(R.id.search);
        assertEquals("校名或者地名不能为空", ShadowToast.getTextOfLatestToast());
        ((EditText) main.findViewById(R.id.edt_custom_filter)).setText("复旦");
        main.findViewById(R.id.search).performClick();
        Screens.waitFor(() -> list.getCount() == 1 && title(0).equals("复旦的"), 10000);
    }

    @Test
    public void likeAndDislikeFromARow() {
        server.addInfo(other, "huodong", "舞会", "周五");
        openFeed(1);
        View row = list.getChildAt(0);
        // Both votes go on the only row. The counts rise to 1 each on screen before anything is
        // sent, and the good button is left selected.
        row.findViewById(R.id.btn_good).performClick();
        row.findViewById(R.id.btn_bad).performClick();
        Screens.waitFor(() -> text(list.getChildAt(0), R.id.good_count).equals("1")
                && text(list.getChildAt(0), R.id.bad_count).equals("1"), 2000);
        assertTrue(list.getChildAt(0).findViewById(R.id.btn_good_img).isSelected());
        // The votes reach the server only when SendLikeService runs, so the server is checked
        // after sendVotes.
        sendVotes();
        OlderServer.Info info = server.infos().get(0);
        assertTrue(info.goodBy.contains(me) && info.badBy.contains(me));

        // A second tap on good takes the like back; after sending, goodBy is empty, and a refresh
        // must reload 0 good and 1 bad from the server.
        list.getChildAt(0).findViewById(R.id.btn_good).performClick();
        sendVotes();
        assertTrue(info.goodBy.isEmpty());
        pull(true);
        Screens.waitFor(() -> text(list.getChildAt(0), R.id.good_count).equals("0")
                && text(list.getChildAt(0), R.id.bad_count).equals("1"), 10000);
    }

    @Test
    public void rowPictureOpensTheGallery() {
        String picture = server.addUpload(PNG);
        // The info content is HTML with an img tag pointing at the stub server's upload URL. The
        // row shows that picture, and tapping it opens the gallery with the URL in the "url"
        // extra.
        server.addInfo(other, "shichang", "卖书", "<img src=\"" + server.baseUrl() + "/upload/" + picture + "\" />");
        openFeed(1);
        list.getChildAt(0).findViewById(R.id.iv_contentpic).performClick();
        Activity gallery = Screens.next(2000);
        assertEquals(GallaryActivity.class, gallery.getClass());
        assertTrue(gallery.getIntent().getStringExtra("url").endsWith("/upload/" + picture));
        ImageView photo = gallery.findViewById(R.id.photo);
        Screens.waitFor(() -> photo.getDrawable() instanceof BitmapDrawable, 10000);
        // Back closes the gallery.
        gallery.onBackPressed();
        Screens.waitFor(gallery::isFinishing, 2000);
    }

    /** Runs SendLikeService as often as the program started it, as the host would. */
    private void sendVotes() {
        // Drains every service intent started on the application and runs only the SendLikeService
        // ones, each synchronously through handleIntent. Intents for other services are dropped.
        Application app = RuntimeEnvironment.getApplication();
        int runs = 0;
        for (Intent started; (started = shadowOf(app).getNextStartedService()) != null; ) {
            if (started.getComponent().getClassName().equals(SendLikeService.class.getName())) {
                Robolectric.buildIntentService(SendLikeService.class, started).handleIntent();
                runs++;
            }
        }
        // Fails the test if the app queued no vote send at all.
        assertTrue(runs > 0);
    }

    /** Logs in as 小明 from the first start and waits for the home feed to show that many rows. */
    private void openFeed(int rows) {
        // Starts the app from its first screen. The long 60 s limit on the next screen leaves room
        // for the first start.
        Screens.launch();
        logIn(Screens.next(60000));
        main = (MainActivity) Screens.next(10000);
        list = main.findViewById(R.id.list_view);
        // For rows > 0 it also waits until at least one child is laid out, so callers can use
        // getChildAt(0) right away.
        Screens.waitFor(() -> list.getCount() == rows && (rows == 0 || list.getChildCount() > 0), 10000);
    }

    private static void logIn(Activity account) {
        // The login form lives in a LoginFragment, tagged with its class name, inside the account
        // activity.
        View login = ((FragmentActivity) account).getSupportFragmentManager()
                .findFragmentByTag(LoginFragment.class.getName()).getView();
        ((EditText) login.findViewById(R.id.edt_username)).setText("13800000001");
        ((EditText) login.findViewById(R.id.edt_passwd)).setText("secret");
        login.findViewById(R.id.btn_login).performClick();
    }

    /** Opens the menu, taps an item, and lets the menu close, which runs the item. */
    private void choose(View item) {
        // idle(300) moves the main looper on 300 ms so the sliding animation completes; the second
        // idle lets the menu close, and closing is what runs the item.
        main.showMenu();
        idle(300);
        assertTrue(main.getSlidingMenu().isMenuShowing());
        item.performClick();
        idle(300);
    }

    /** Opens the filter panel from the bar and taps one of its buttons. */
    private void filter(int button) {
        main.findViewById(R.id.btn_pub).performClick();
        // The panel is ready once custom_container becomes enabled. A tap on the button before
        // then is not relied on.
        Screens.waitFor(() -> main.findViewById(R.id.custom_container).isEnabled(), 2000);
        main.findViewById(button).performClick();
    }

    /** Drags the list down from its top (refresh), or scrolls to its end and drags up (load more). */
    private void pull(boolean down) {
        if (!down) {
            // For load more, the list is first moved to its last row and the test waits until it
            // cannot scroll further down, so the upward drag starts at the end.
            list.setSelection(list.getCount() - 1);
            Screens.waitFor(() -> !list.canScrollVertically(1), 2000);
        }
        View ptr = main.findViewById(R.id.ptr_frame);
        // The drag covers 20% to 80% of the frame height, downward for a refresh and reversed for
        // load more. For a height of 1000 it runs from y 200 to 800.
        float from = ptr.getHeight() * (down ? 0.2f : 0.8f);
        float to = ptr.getHeight() * (down ? 0.8f : 0.2f);
        long t = SystemClock.uptimeMillis();
        ptr.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, from, 0));
        // Ten moves 10 ms apart, each one a tenth of the way; in the same example each step is 60
        // px.
        for (int i = 1; i <= 10; i++) {
            ptr.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, 10, from + (to - from) * i / 10, 0));
        }
        ptr.dispatchTouchEvent(MotionEvent.obtain(t, t + 120, MotionEvent.ACTION_UP, 10, to, 0));
    }

    private static void idle(long millis) {
        // Runs the main looper's tasks that fall due within the given time, advancing the clock as
        // it goes.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    private String title(int position) {
        // Reads the adapter's InfoBean rather than the row view, so it also works for rows that
        // are not laid out.
        return ((InfoBean) list.getAdapter().getItem(position)).getTitle();
    }

    private static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }
}
