/*
 * Covers the post detail screen as the app reaches it. Each test seeds two users on an OlderServer
 * recreated per test, logs in through a real first launch, and taps the first feed row. It then
 * builds InfoDetailActivity from the intent the feed started for a result. The controller, the
 * feed activity and that request are kept in fields, so a test can cycle the detail's lifecycle or
 * hand its result back to the feed. Services started by the detail do not run on their own;
 * runServices runs them so the server sees comments and votes.
 */
package so.isu.douhao.detail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.SystemClock;
import android.support.v4.app.FragmentActivity;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.nineoldandroids.animation.ValueAnimator;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import so.isu.douhao.R;
import so.isu.douhao.service.SendCommentService;
import so.isu.douhao.service.SendLikeService;
import so.isu.douhao.ui.Fragments.LoginFragment;
import so.isu.douhao.ui.activitys.InfoDetailActivity;
import so.isu.douhao.ui.activitys.UserInfoActivity;
import stubserver.OlderServer;
import testsupport.Screens;

/** The detail of a post, opened from the home feed: content, comments, votes, share. */
@RunWith(RobolectricTestRunner.class)
public class DetailTest {
    private OlderServer server;
    /**
     * Server ids of the two seeded users. me is the one who logs in.
     */
    private String me;
    private String other;
    private Activity main;
    /**
     * The feed's start-for-result of the detail screen, reused to return the detail's result to
     * the feed.
     */
    private ShadowActivity.IntentForResult request;
    private ActivityController<InfoDetailActivity> controller;
    private InfoDetailActivity detail;
    private ListView comments;

    @Before
    public void startServer() throws Exception {
        // Animations that an earlier test left running would hold up this test's (one static list).
        ValueAnimator.clearAllAnimations();
        server = (OlderServer) new OlderServer().start();
        me = server.addUser("13800000001", "secret", "小明", "北京大学");
        other = server.addUser("13800000002", "secret", "小红", "复旦大学");
    }

    @After
    public void stopServer() {
        server.stop();
    }

    @Test
    public void contentCommentPagesAndAuthor() {
        String info = server.addInfo(other, "huodong", "舞会", "<p>周五晚上</p>");
        for (int i = 1; i <= 12; i++) {
            server.addMessage(me, info, "留言" + i);
        }
        // Ten of the twelve comments arrive first. A pull up loads the remaining two, and a
        // further pull finds none.
        openDetail(10);
        assertEquals("舞会", ((TextView) detail.findViewById(R.id.title)).getText().toString());
        assertEquals("小红", ((TextView) detail.findViewById(R.id.username)).getText().toString());
        WebView content = detail.findViewById(R.id.content);
        // The post body is loaded into the WebView with a base URL, and it may arrive after the
        // screen opens.
        Screens.waitFor(() -> shadowOf(content).getLastLoadDataWithBaseURL() != null, 10000);
        assertTrue(shadowOf(content).getLastLoadDataWithBaseURL().data.contains("<p>周五晚上</p>"));

        pull(false);
        Screens.waitFor(() -> messages() == 12, 10000);
        pull(false);
        Screens.waitFor(() -> "暂无更多留言啦~~".equals(ShadowToast.getTextOfLatestToast()), 10000);
        detail.findViewById(R.id.userImage).performClick();
        Intent author = shadowOf(detail).getNextStartedActivity();
        assertEquals(new ComponentName(detail, UserInfoActivity.class), author.getComponent());
        assertEquals(other, author.getStringExtra(UserInfoActivity.USER_ID));
        // Back from the author's page the comments are as they were.
        controller.pause().stop().restart().start().resume();
        long end = System.currentTimeMillis() + 1000;
        // end turns the wait into a fixed one-second watch that ends early only if the count
        // changes. The assertion then catches any reload that replaced the twelve comments.
        Screens.waitFor(() -> messages() != 12 || System.currentTimeMillis() > end, 2000);
        assertEquals(12, messages());
    }

    @Test
    public void commentWithEmotionThenReply() {
        String info = server.addInfo(other, "huodong", "舞会", "周五");
        server.addMessage(other, info, "谁去");
        openDetail(1);
        detail.findViewById(R.id.bar_btn_write_msg).performClick();
        detail.findViewById(R.id.btn_add_emotion).performClick();
        GridView smileys = detail.findViewById(R.id.smiley_picker);
        // The smiley grid fills only after it is shown. Tapping its first item must put an emotion
        // at the start of the comment.
        Screens.waitFor(() -> smileys.isShown() && smileys.getCount() > 0, 10000);
        smileys.performItemClick(null, 0, 0);
        EditText edit = detail.findViewById(R.id.edt_content);
        edit.append("我去");
        detail.findViewById(R.id.btn_send).performClick();
        // The comment service has to be run here before the server sees the comment.
        runServices();
        Screens.waitFor(() -> server.messages(info).size() == 2, 10000);
        OlderServer.Message sent = server.messages(info).get(1);
        // The emotion is sent as an img tag pointing to an emotion PNG, followed by the typed
        // text. A plain comment carries the replyto id -1.
        assertTrue(sent.content.matches("<img src=\"[^\"]+/emotion/\\w+\\.png\"[^>]*>我去"));
        assertEquals("-1", sent.replytoId);

        // Pulling down refreshes the list, so the comment just sent is listed.
        pull(true);
        Screens.waitFor(() -> messages() == 2, 10000);
        // The position given to performItemClick counts the list's header rows too, so it is not
        // an index into the comments alone. The expected hint names 小红 as the one replied to.
        comments.performItemClick(null, 2, 0);
        assertEquals("回复 小红：", edit.getHint().toString());
        edit.setText("好");
        detail.findViewById(R.id.btn_send).performClick();
        runServices();
        Screens.waitFor(() -> server.messages(info).size() == 3, 10000);
        assertEquals(other, server.messages(info).get(2).replytoId);
        assertEquals("小红", server.messages(info).get(2).replytoNick);

        edit.setText("再见");
        detail.findViewById(R.id.btn_send).performClick();
        runServices();
        Screens.waitFor(() -> server.messages(info).size() == 4, 10000);
        // The reply target lasts for one send only. The next comment is plain again, and the hint
        // returns to its default.
        assertEquals("-1", server.messages(info).get(3).replytoId);
        assertEquals("写留言", edit.getHint().toString());
    }

    @Test
    public void votesFromTheDetailReachTheServerAndTheFeed() {
        server.addInfo(other, "huodong", "舞会", "周五");
        openDetail(0);
        detail.findViewById(R.id.bar_btn_good).performClick();
        detail.findViewById(R.id.bar_btn_bad).performClick();
        // After good then bad, the detail shows a good count of 1 with good selected, while the
        // server records both votes from me.
        assertEquals("1", ((TextView) detail.findViewById(R.id.good_count)).getText().toString());
        assertTrue(detail.findViewById(R.id.bar_btn_good).isSelected());
        runServices();
        OlderServer.Info info = server.infos().get(0);
        assertTrue(info.goodBy.contains(me) && info.badBy.contains(me));

        detail.findViewById(R.id.ret_btn).performClick();
        // Hands the detail's result to the feed as if the detail had returned. The feed's first
        // row must then show the count and the bad mark.
        shadowOf(main).receiveResult(request.intent, shadowOf(detail).getResultCode(), shadowOf(detail).getResultIntent());
        ListView feed = main.findViewById(R.id.list_view);
        Screens.waitFor(() -> ((TextView) feed.getChildAt(0).findViewById(R.id.good_count)).getText().toString().equals("1"), 2000);
        assertTrue(feed.getChildAt(0).findViewById(R.id.btn_bad_img).isSelected());
    }

    @Test
    public void shareOffersTheAppLink() {
        server.addInfo(other, "huodong", "舞会", "周五");
        openDetail(0);
        detail.findViewById(R.id.bar_btn_share).performClick();
        Intent chooser = shadowOf(detail).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).contains("pkgname=so.isu.Douhao"));
    }

    @Test
    public void ownPostClearsItsUnreadComments() {
        String info = server.addInfo(me, "huodong", "舞会", "周五");
        server.addMessage(other, info, "我去");
        server.addMessage(other, info, "我也去");
        openDetail(2);
        // Opening one's own post must mark its comments as read on the server.
        Screens.waitFor(() -> "false".equals(server.messages(info).get(0).isNew)
                && "false".equals(server.messages(info).get(1).isNew), 10000);
    }

    /** Logs in from the first start, opens the first post of the feed and waits for its comments. */
    private void openDetail(int messages) {
        Screens.launch();
        View login = ((FragmentActivity) Screens.next(60000)).getSupportFragmentManager()
                .findFragmentByTag(LoginFragment.class.getName()).getView();
        ((EditText) login.findViewById(R.id.edt_username)).setText("13800000001");
        ((EditText) login.findViewById(R.id.edt_passwd)).setText("secret");
        login.findViewById(R.id.btn_login).performClick();
        main = Screens.next(10000);
        ListView feed = main.findViewById(R.id.list_view);
        Screens.waitFor(() -> feed.getChildCount() > 0, 10000);
        // The click starts the detail screen for a result, and the loop skips plain starts, which
        // have negative request codes. It does not wait, so the start must already be queued, or
        // request is null and the loop throws.
        feed.performItemClick(feed.getChildAt(0), 0, 0);
        do {
            request = shadowOf(main).getNextStartedActivityForResult();
        } while (request.requestCode < 0);
        controller = Robolectric.buildActivity(InfoDetailActivity.class, request.intent).setup();
        detail = controller.get();
        comments = detail.findViewById(R.id.main_list_view);
        Screens.waitFor(() -> messages() == messages, 10000);
    }

    private int messages() {
        // The cast holds because ListView wraps its adapter once headers or footers are added. The
        // wrapped count covers comments only.
        return ((HeaderViewListAdapter) comments.getAdapter()).getWrappedAdapter().getCount();
    }

    /** Drags the comments down from their top (refresh), or scrolls to their end and drags up (more). */
    private void pull(boolean down) {
        comments.setSelection(down ? 0 : comments.getCount() - 1);
        // Waits until the list cannot scroll further in the drag direction, so the drag starts at
        // the list's edge.
        Screens.waitFor(() -> !comments.canScrollVertically(down ? -1 : 1), 2000);
        View ptr = detail.findViewById(R.id.ptr_frame);
        // For a frame 1000 pixels high, a pull down drags from y 200 to 800 in ten moves of 60
        // pixels, 10 ms apart, and lifts at 120 ms. A pull up runs the same path in reverse.
        float from = ptr.getHeight() * (down ? 0.2f : 0.8f);
        float to = ptr.getHeight() * (down ? 0.8f : 0.2f);
        long t = SystemClock.uptimeMillis();
        ptr.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, from, 0));
        for (int i = 1; i <= 10; i++) {
            ptr.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, 10, from + (to - from) * i / 10, 0));
        }
        ptr.dispatchTouchEvent(MotionEvent.obtain(t, t + 120, MotionEvent.ACTION_UP, 10, to, 0));
    }

    /** Runs the like and comment services as often as the program started them, as the host would. */
    private void runServices() {
        Application app = RuntimeEnvironment.getApplication();
        // Drains the started-service queue until it is empty. Services of any other class are
        // taken off the queue and ignored.
        for (Intent started; (started = shadowOf(app).getNextStartedService()) != null; ) {
            String name = started.getComponent().getClassName();
            if (name.equals(SendLikeService.class.getName())) {
                // SendLikeService is run as an IntentService by handling the intent directly.
                // SendCommentService is created and given one start command with flags 0 and start
                // id 1.
                Robolectric.buildIntentService(SendLikeService.class, started).handleIntent();
            } else if (name.equals(SendCommentService.class.getName())) {
                Robolectric.buildService(SendCommentService.class, started).create().startCommand(0, 1);
            }
        }
    }
}
