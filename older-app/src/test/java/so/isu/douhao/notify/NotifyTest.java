/*
 * Checks unread messages on my infos: it seeds an info of mine and a message from the other user,
 * logs in, and opens the notify center from the home bar's mail button. openCenter runs
 * FetchNewMsgService by hand, then the tests check the center's list, the system notification, the
 * action-bar ripple, the counts on my activity page and what opening a row starts. login must run
 * first, because openCenter needs the MainActivity it returns.
 */
package so.isu.douhao.notify;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import java.lang.reflect.Field;

import com.nineoldandroids.animation.ValueAnimator;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import so.isu.douhao.R;
import so.isu.douhao.bean.IfGoodsBean;
import so.isu.douhao.bean.InfoBean;
import so.isu.douhao.service.FetchNewMsgService;
import so.isu.douhao.ui.RippleView;
import so.isu.douhao.ui.activitys.MainActivity;
import so.isu.douhao.ui.activitys.NotifyCenterActivity;
import stubserver.OlderServer;
import testsupport.Screens;

/** Unread messages on my infos: fetched from the notify center, told to the observers, opened. */
@RunWith(RobolectricTestRunner.class)
public class NotifyTest {
    private OlderServer server;
    private String me;
    private String other;

    @Before
    public void startServer() throws Exception {
        // nineoldandroids keeps running animations in statics that outlive the reset between tests
        ValueAnimator.clearAllAnimations();
        server = (OlderServer) new OlderServer().start();
        me = server.addUser("13800000001", "secret1", "小明", "北京大学");
        other = server.addUser("13800000002", "secret2", "小红", "复旦大学");
    }

    @After
    public void stopServer() {
        server.stop();
    }

    @Test
    public void unreadInfosAreFetchedToldAndOpened() throws Exception {
        // The returned id is checked as the detail extra, and its hashCode is the notification id.
        String hike = server.addInfo(me, "huodong", "周末爬山", "一起去");
        MainActivity main = login();
        ListView pubed = main.findViewById(android.R.id.list);
        // Baseline before any message: my activity list has the one info and the unread count
        // reads 0.
        Screens.waitFor(() -> pubed.getAdapter() != null && pubed.getAdapter().getCount() == 1 && text(main, R.id.tv_num_activity).equals("0"), 10000);
        // The message is added after login, so only the notify center's fetch can find it.
        server.addMessage(other, hike, "我去");

        NotifyCenterActivity center = openCenter(main);
        ListView list = center.findViewById(R.id.listView);
        assertEquals(1, list.getAdapter().getCount());
        assertEquals("1条新留言", ((TextView) list.getChildAt(0).findViewById(R.id.tv_extra)).getText().toString());
        NotificationManager notifications = (NotificationManager) center.getSystemService(Context.NOTIFICATION_SERVICE);
        // The notification is posted under the info id's hashCode.
        assertNotNull(shadowOf(notifications).getNotification(hike.hashCode()));
        // After the fetch, main's action-bar ripple must be animating.
        assertTrue(rippling(main.getCustomActionBar().findViewById(R.id.rippleView)));
        Screens.waitFor(() -> text(main, R.id.tv_num_activity).equals("1"), 10000);
        // The row is built with getView, so its text is checked without needing layout.
        Screens.waitFor(() -> ((TextView) pubed.getAdapter().getView(0, null, pubed).findViewById(R.id.tv_extra))
                .getText().toString().endsWith("1条新留言"), 10000);

        // Opening a row starts the detail screen with that info and removes the row from the
        // unread list.
        list.performItemClick(list.getChildAt(0), 0, 0);
        Intent detail = shadowOf(center).getNextStartedActivity();
        assertEquals(hike, ((InfoBean) detail.getParcelableExtra("info_bean")).getId());
        assertEquals(0, list.getAdapter().getCount());
    }

    @Test
    public void afterOpeningOneRowTheNextOpensWithItsOwnVotes() throws Exception {
        String first = server.addInfo(me, "huodong", "周末爬山", "一起去");
        String second = server.addInfo(me, "chihuo", "食堂新菜", "好吃");
        server.addMessage(other, first, "我去");
        server.addMessage(other, second, "真的吗");
        NotifyCenterActivity center = openCenter(login());
        ListView list = center.findViewById(R.id.listView);
        assertEquals(2, list.getAdapter().getCount());

        // Position 0 is clicked twice. The second time must carry the first info and a vote bean
        // for that same info, so the vote data must follow the row that is left and not the
        // position.
        list.performItemClick(null, 0, 0);
        shadowOf(center).getNextStartedActivity();
        // Waits for the opened row to leave the list before clicking again.
        Screens.waitFor(() -> list.getChildCount() == 1, 5000);
        list.performItemClick(null, 0, 0);
        Intent detail = shadowOf(center).getNextStartedActivity();
        assertEquals(first, ((InfoBean) detail.getParcelableExtra("info_bean")).getId());
        assertEquals(first, ((IfGoodsBean) detail.getParcelableExtra("ifgood_bean")).getInfoId());
    }

    @Test
    public void withoutUnreadMessagesTheEmptyTagShows() {
        server.addInfo(me, "huodong", "周末爬山", "一起去");
        NotifyCenterActivity center = openCenter(login());
        // With no unread message, the empty tag shows in place of rows.
        assertTrue(center.findViewById(R.id.tag).isShown());
        assertEquals(0, ((ListView) center.findViewById(R.id.listView)).getAdapter().getCount());
    }

    private MainActivity login() {
        // The login fields are looked up straight from the account activity, with this class's
        // password "secret1".
        Screens.launch();
        Activity account = Screens.next(20000);
        ((EditText) account.findViewById(R.id.edt_username)).setText("13800000001");
        ((EditText) account.findViewById(R.id.edt_passwd)).setText("secret1");
        account.findViewById(R.id.btn_login).performClick();
        return (MainActivity) Screens.next(10000);
    }

    /** Taps the home bar's mail button and runs the fetch the notify center starts, as the host would. */
    private NotifyCenterActivity openCenter(MainActivity main) {
        main.findViewById(R.id.btn_sitemail).performClick();
        NotifyCenterActivity center = (NotifyCenterActivity) Screens.next(5000);
        Intent fetch = null;
        // Drains all started service intents and keeps the last FetchNewMsgService one; other
        // services are dropped.
        for (Intent i; (i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null; ) {
            fetch = i.getComponent().getClassName().equals(FetchNewMsgService.class.getName()) ? i : fetch;
        }
        // Creates the service and calls startCommand synchronously, so the fetch runs inside the
        // test.
        Robolectric.buildService(FetchNewMsgService.class, fetch).create().startCommand(0, 1);
        View list = center.findViewById(R.id.listView);
        View tag = center.findViewById(R.id.tag);
        // Waits until exactly one of the list and the empty tag is shown, and if it is the list,
        // until it has rows.
        Screens.waitFor(() -> list.isShown() != tag.isShown() && (tag.isShown() || ((ListView) list).getChildCount() > 0), 10000);
        return center;
    }

    /** Whether the ripple repeats (it draws while its animator is set). */
    private static boolean rippling(View ripple) throws Exception {
        // Reads RippleView's private field "animator" by reflection, so renaming that field breaks
        // this helper with NoSuchFieldException.
        Field animator = RippleView.class.getDeclaredField("animator");
        animator.setAccessible(true);
        return animator.get(ripple) != null;
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
