/*
 * Drives the inbox screen against the stub server. Another user leaves reviews on my post and an
 * @-mention on their own post. The first test opens the inbox from the profile menu and checks
 * three things: the rows come newest first, a pull-to-refresh never duplicates rows, and clicking
 * a row opens the post and deletes that mail on the server, even when one delete request fails
 * first. The second test posts 25 reviews and checks that each shows exactly once. The server, the
 * signed-in user and teardown of opened screens all come from SettingsTestBase.
 */
package app.torteno.com.douhao.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import app.torteno.com.douhao.R;
import app.torteno.com.douhao.activity.InformationDetailActivity;
import app.torteno.com.douhao.activity.SettingUserInboxMessageActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The inbox, opened from my profile's menu: @-mentions and reviews merged newest first, each once after a refresh; opening one deletes it. */
@RunWith(RobolectricTestRunner.class)
public class InboxTest extends SettingsTestBase {

    /**
     * Posts a review as the holder of bearer. atList is spliced raw into the JSON array, so
     * callers pass ids already quoted, or an empty string for no mentions. The short sleep spaces
     * the reviews apart in time, so their order on the server follows the order of the calls.
     */
    void review(String bearer, long post, String content, String atList) throws Exception {
        call("POST", "/info/" + post + "/review/", bearer, "{\"content\":\"" + content + "\",\"atList\":[" + atList + "]}");
        Thread.sleep(5);
    }

    /**
     * getChildAt counts only attached child views, not adapter items, so i must be a row that is
     * laid out on screen.
     */
    static String row(RecyclerView list, int i) {
        return ((TextView) list.getChildAt(i).findViewById(R.id.textView_comment)).getText().toString();
    }

    @Test
    public void mentionsAndReviewsAreMergedNewestFirstAndOpenedOnceRead() throws Exception {
        // The mention goes on the other user's post with my id in atList, so it reaches my inbox
        // as an @. The order is review, mention, review, so newest first must read review, at,
        // review.
        String other = server.addUser("13700000000", "secret2", "四", "李", 1002);
        String otherToken = server.tokenFor(other);
        long mine = server.addPost(me, "FUNNY", "我的帖子", "我的帖子");
        long theirs = server.addPost(other, "FUNNY", "他的帖子", "他的帖子");
        review(otherToken, mine, "评论一", "");
        review(otherToken, theirs, "看这里", "\"" + me + "\"");
        review(otherToken, mine, "评论二", "");

        Activity profile = open(settingsTab(), R.id.relativeLayout_mark_user);
        profile.findViewById(R.id.button_menu).performClick();
        choose("消息列表");
        // The menu item starts the inbox by intent; nextIntent takes that intent off the queue and
        // start creates and resumes the screen.
        Activity inbox = start(nextIntent());
        RecyclerView list = inbox.findViewById(R.id.recyclerView);
        waitFor(() -> list.getChildCount() == 3);
        String review = inbox.getString(R.string.inbox_review) + ":";
        String at = inbox.getString(R.string.inbox_at) + ":";
        assertEquals(review, row(list, 0));
        assertEquals(at, row(list, 1));
        assertEquals(review, row(list, 2));

        SwipeRefreshLayout swipe = inbox.findViewById(R.id.swipeRefreshLayout);
        // Two refreshes in a row must each leave exactly 3 items, so a refresh has to replace the
        // list rather than append to it.
        for (int i = 0; i < 2; i++) {
            // setRefreshing(true) is set by hand because onRefresh is called directly, and the
            // wait below depends on the screen clearing that flag when its load ends.
            swipe.setRefreshing(true);
            ((SettingUserInboxMessageActivity) inbox).onRefresh();
            waitFor(() -> !swipe.isRefreshing());
            assertEquals(3, list.getAdapter().getItemCount());
        }

        // The server lists this user's mail with the newest at index 2, which is the mail shown in
        // row 0. Its id is kept to prove that this exact mail is deleted.
        long newest = server.inbox(me).get(2).mailId;
        // Row 0 is the latest review on my post, so the detail screen must get that post's id as a
        // String extra named "id".
        list.getChildAt(0).findViewById(R.id.relativeLayout_root).performClick();
        Intent detail = nextIntent();
        assertEquals(InformationDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(String.valueOf(mine), detail.getStringExtra("id"));
        waitFor(() -> list.getChildCount() == 2);
        assertEquals(at, row(list, 0));
        assertEquals(2, server.inbox(me).size());
        assertFalse(server.inbox(me).stream().anyMatch(m -> m.mailId == newest));

        // The forced 500 fails only the next request, so this click must leave both rows in place;
        // the settle gives the failed reply time to arrive.
        server.failNext(500);
        list.getChildAt(0).findViewById(R.id.relativeLayout_root).performClick();
        testsupport.Screens.settle(300);
        assertEquals(2, list.getAdapter().getItemCount());
        list.getChildAt(0).findViewById(R.id.relativeLayout_root).performClick();
        Thread.sleep(300); // its reply is in; the removal waits for the main thread
        // Row 1 is clicked while row 0 is still shown, so two deletions overlap in the adapter.
        // Both mails must go, leaving the list and the server empty.
        list.getChildAt(1).findViewById(R.id.relativeLayout_root).performClick();
        waitFor(() -> list.getAdapter().getItemCount() == 0);
        assertEquals(0, server.inbox(me).size());
    }

    @Test
    public void moreReviewsThanOnePageAreEachShownOnce() throws Exception {
        String other = server.addUser("13700000000", "secret2", "四", "李", 1002);
        String otherToken = server.tokenFor(other);
        long mine = server.addPost(me, "FUNNY", "我的帖子", "我的帖子");
        // 25 reviews are assumed to be more than the inbox loads in one page, so later pages must
        // neither drop nor repeat rows.
        for (int i = 0; i < 25; i++) {
            review(otherToken, mine, "评论" + i, "");
        }
        Activity profile = open(settingsTab(), R.id.relativeLayout_mark_user);
        profile.findViewById(R.id.button_menu).performClick();
        choose("消息列表");
        Activity inbox = start(nextIntent());
        RecyclerView list = inbox.findViewById(R.id.recyclerView);
        // The wait ends as soon as the first page shows; the settle then lets any further page
        // loads land before the exact count is checked.
        waitFor(() -> list.getAdapter().getItemCount() > 0);
        testsupport.Screens.settle(300);
        assertEquals(25, list.getAdapter().getItemCount());
    }
}
