/*
 * Exercises the friends tab, friend search, friend requests and profiles through a Session object,
 * which creates users and relations on its MainServer, signs in and starts activities. Each test
 * first builds the server state, signs in, then drives the screens and checks both what the list
 * rows show and what the server recorded. The rows helper flattens a list into strings such as "L
 * 李四" or "W 王五 blocked", so a whole list is compared in one assertion. friendsTab, profile and
 * menu wrap the waits each screen needs.
 */
package app.torteno.com.douhao.friends;

import static app.torteno.com.douhao.friends.Session.click;
import static app.torteno.com.douhao.friends.Session.text;
import static app.torteno.com.douhao.friends.Session.toast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import app.torteno.com.douhao.R;
import app.torteno.com.douhao.activity.FriendAuthenticationActivity;
import app.torteno.com.douhao.activity.FriendSearchPhoneActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import stubserver.MainServer;
import testsupport.Screens;

/** The friends tab, adding friends, friend requests and a user's profile, against MainServer. */
@RunWith(RobolectricTestRunner.class)
public class FriendsTest {
    private Session s;

    @Before
    public void setUp() throws Exception {
        s = new Session();
    }

    @After
    public void tearDown() {
        s.end();
    }

    @Test
    public void friendsTabMergesRosterAndBlockListInPinyinOrder() throws Exception {
        String me = s.user("13800000001", "三", "张", 1001);
        String zhao = s.user("13800000002", "六", "赵", 1002);
        String li = s.user("13800000003", "四", "李", 1001);
        String wang = s.user("13800000004", "五", "王", 1001);
        s.server.makeFriends(me, zhao);
        s.server.makeFriends(me, li);
        // Blocking goes through the app API as me with an empty body, so wang is on the block list
        // without being a friend.
        s.api("PUT", "/friend/block/" + wang, me, "");
        // A pending request from a fifth user, 孙七, gives the friends tab dot something to show.
        s.request(s.user("13800000005", "七", "孙", 1001), me, "hi");
        s.signIn("13800000001");
        View tabDot = s.tabDot(R.id.imageView_dot_friend);
        Screens.waitFor(() -> tabDot.getVisibility() == View.VISIBLE, 10000);

        ListView list = friendsTab(3);
        // Three rows: the two friends and the blocked user merged, ordered by the initials L, W
        // and Z, with 王五 flagged blocked; the pending requester is not listed.
        assertEquals(Arrays.asList("L 李四", "W 王五 blocked", "Z 赵六"), rows(list));
        // Opening the tab clears its dot.
        assertEquals(View.GONE, tabDot.getVisibility());
        View sideBar = s.main.findViewById(R.id.sidrbar);
        // The touch lands at 22.5/27 of the side bar's height, the middle of the 23rd of 27 equal
        // bands, which must select W and show it in the first-letter overlay.
        sideBar.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 5, sideBar.getHeight() * 22.5f / 27, 0));
        TextView letter = s.main.findViewById(R.id.textView_firstLetter);
        assertEquals("W", letter.getText().toString());
        assertEquals(View.VISIBLE, letter.getVisibility());

        s.main.findViewById(R.id.relativeLayout_newFriend).performClick();
        assertEquals(FriendAuthenticationActivity.class, s.next().getClass());
    }

    @Test
    public void friendListIsFilteredLocally() {
        String me = s.user("13800000001", "三", "张", 1001);
        s.server.makeFriends(me, s.user("13800000002", "四", "李", 1001));
        s.server.makeFriends(me, s.user("13800000003", "六", "赵", 1002));
        s.signIn("13800000001");
        friendsTab(2);
        s.main.findViewById(R.id.imageView_search).performClick();
        Activity search = s.next();
        EditText box = search.findViewById(R.id.clearEditText);
        ListView list = search.findViewById(R.id.listView);
        // The search screen starts with the whole list and filters by name and also by school
        // name: 李四's school 1001 matches Peking University while 赵六's 1002 does not, and clearing
        // the box restores both.
        assertEquals(Arrays.asList("L 李四", "Z 赵六"), rows(list));
        box.setText("赵六");
        assertEquals(Arrays.asList("Z 赵六"), rows(list));
        box.setText("Peking University");
        assertEquals(Arrays.asList("L 李四"), rows(list));
        box.setText("");
        assertEquals(Arrays.asList("L 李四", "Z 赵六"), rows(list));
    }

    @Test
    public void friendIsAddedByPhoneWithARequestMessage() {
        String me = s.user("13800000001", "三", "张", 1001);
        String zhou = s.user("13900000009", "八", "周", 1003);
        s.signIn("13800000001");
        friendsTab(0);
        s.main.findViewById(R.id.imageView_Add_Friend).performClick();
        s.next().findViewById(R.id.relativeLayout_searchPhone).performClick();
        Activity search = s.next();
        ((EditText) search.findViewById(R.id.clearEditText)).setText("13900000009");
        // Typing a number mirrors it into the search row's label before any search.
        assertEquals("搜索手机号：13900000009", text(search, R.id.textView_phoneNumber));
        search.findViewById(R.id.relativeLayout).performClick();

        Activity profile = profile();
        assertEquals("周八", text(profile, R.id.textView_userName));
        // For a stranger, the profile shows the add-friend block.
        assertEquals(View.VISIBLE, profile.findViewById(R.id.linearLayout_relativeLayout_addfriend).getVisibility());
        profile.findViewById(R.id.relativeLayout_addfriend).performClick();
        Activity request = s.next();
        assertEquals("周八", text(request, R.id.textView_userName));
        ((EditText) request.findViewById(R.id.editText)).setText("我是张三");
        request.findViewById(R.id.textView_send).performClick();
        toast("发送成功");
        Screens.waitFor(request::isFinishing, 5000);
        MainServer.FriendRequest sent = s.server.pendingRequests().get(0);
        // The server's first pending request must be from me to 周八 with the typed message.
        assertEquals(Arrays.asList(me, zhou, "我是张三"), Arrays.asList(sent.from, sent.to, sent.message));
    }

    @Test
    public void phoneSearchRefusesEmptyMalformedAndUnknownNumbers() {
        s.user("13800000001", "三", "张", 1001);
        s.signIn("13800000001");
        Activity search = s.start(FriendSearchPhoneActivity.class);
        EditText box = search.findViewById(R.id.clearEditText);
        search.findViewById(R.id.relativeLayout).performClick();
        // The empty-box refusal is read at once, while the malformed and unknown numbers go
        // through the toast helper; an unknown number opens no profile.
        assertEquals("请输入要搜索的手机号", ShadowToast.getTextOfLatestToast());
        box.setText("1380000abc");
        search.findViewById(R.id.relativeLayout).performClick();
        toast("手机号格式不正确");
        box.setText("13999999999");
        search.findViewById(R.id.relativeLayout).performClick();
        toast("没有找到该用户");
        assertNull(shadowOf(s.app).getNextStartedActivity());
    }

    @Test
    public void friendIsFoundBySchoolFromTheLocalDatabase() {
        s.user("13800000001", "三", "张", 1001);
        s.user("13800000002", "四", "李", 1001);
        s.user("13800000003", "my", "A", 1001);
        s.user("13800000004", "六", "赵", 1002);
        // The app's launch screen and the screen it starts are run first, like the first start
        // checked in StartTest, which fills the school table this search reads.
        s.start(s.app.getPackageManager().getLaunchIntentForPackage(s.app.getPackageName()));
        s.next();
        s.signIn("13800000001");
        friendsTab(0);
        s.main.findViewById(R.id.imageView_Add_Friend).performClick();
        s.next().findViewById(R.id.relativeLayout_searchUser).performClick();
        Activity search = s.next();
        AutoCompleteTextView box = search.findViewById(R.id.clearEditText);
        box.setText("Peking");
        // Typing Peking must suggest 北京大学 first, so suggestions match the English school name too.
        assertEquals("北京大学", box.getAdapter().getItem(0));
        // Picking a suggestion puts it in the box, then reports the click.
        box.setText("北京大学");
        // The listener is called directly with a null parent and view and position 0, instead of
        // through the dropdown.
        box.getOnItemClickListener().onItemClick(null, null, 0, 0);
        ListView list = search.findViewById(R.id.listView);
        Screens.waitFor(() -> list.getAdapter() != null, 10000);
        // Only school 1001 users other than me are listed: A and my give Amy under A, then 李四
        // under L; 赵六 at school 1002 is left out.
        assertEquals(Arrays.asList("A Amy", "L 李四"), rows(list));
        list.performItemClick(null, 1, 1);
        assertEquals("李四", text(profile(), R.id.textView_userName));
    }

    @Test
    public void acceptedRequestMakesFriendsOnBothSides() throws Exception {
        String me = s.user("13800000001", "三", "张", 1001);
        String sun = s.user("13800000005", "七", "孙", 1001);
        s.request(sun, me, "你好，我是孙七");
        s.request(s.user("13800000006", "八", "周", 1001), me, "");
        s.signIn("13800000001");
        ListView friends = friendsTab(0);
        s.main.findViewById(R.id.relativeLayout_newFriend).performClick();
        ListView list = s.next().findViewById(R.id.listView);
        Screens.waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 2, 10000);
        // Rows are built straight from the adapter; row 0 is 孙七's request with its message.
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("你好，我是孙七", ((TextView) row.findViewById(R.id.textView_content)).getText().toString());
        TextView confirm = row.findViewById(R.id.textView_confirm);
        confirm.performClick();
        Screens.waitFor(() -> "已通过".equals(confirm.getText().toString()), 10000);
        // Reusing row as the convert view for row 1 must reset its button to 接受, and rebuilding
        // row 0 still gives 已通过, so the accepted state lives in the data, not in the view.
        assertEquals("接受", ((TextView) list.getAdapter().getView(1, row, list).findViewById(R.id.textView_confirm)).getText().toString());
        assertEquals("已通过", ((TextView) list.getAdapter().getView(0, row, list).findViewById(R.id.textView_confirm)).getText().toString());
        assertTrue(s.server.friendsOf(sun).contains(me));
        // The accept must also reach my open friends list, which then shows 孙七 alone under S.
        Screens.waitFor(() -> rows(friends).equals(Arrays.asList("S 孙七")), 10000);

        s.signIn("13800000005");
        ListView sunFriends = friendsTab(1);
        // Signing in as 孙七 shows the friendship from the other side: 张三 under Z.
        Screens.waitFor(() -> rows(sunFriends).equals(Arrays.asList("Z 张三")), 10000);
    }

    @Test
    public void pendingRequestsLoadTheNextPageAtTheEnd() throws Exception {
        String me = s.user("13800000001", "三", "张", 1001);
        for (int i = 0; i < 22; i++) {
            // 22 requesters, with phones 13900001000 to 13900001021, all send a request to me.
            s.request(s.user("1390000" + (1000 + i), "友" + i, "钱", 1001), me, "");
        }
        s.signIn("13800000001");
        ListView list = s.start(FriendAuthenticationActivity.class).findViewById(R.id.listView);
        // The first load holds 20 requests.
        Screens.waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 20, 10000);
        list.setSelection(19);
        Screens.waitFor(() -> list.getLastVisiblePosition() == 19, 5000);
        // The list's private scroll listener is read by reflection and told the scroll went idle
        // with row 19 visible, which must load the remaining 2 for 22 in all.
        AbsListView.OnScrollListener scroll = ReflectionHelpers.getField(list, "mOnScrollListener");
        scroll.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
        Screens.waitFor(() -> list.getAdapter().getCount() == 22, 10000);
    }

    @Test
    public void profileOfAFriendBlocksUnblocksAndReports() {
        String me = s.user("13800000001", "三", "张", 1001);
        String li = s.user("13800000002", "四", "李", 1001);
        s.server.makeFriends(me, li);
        Activity profile = friendProfile();
        // For a friend, the profile offers a message button and the delete block.
        assertEquals("发消息", text(profile, R.id.textView_send_message));
        assertEquals(View.VISIBLE, profile.findViewById(R.id.linearLayout_textView_delete_friend).getVisibility());

        menu(profile, R.id.relativeLayout_ban);
        toast("已加入黑名单");
        // Blocking puts exactly 李四 in my server block set and replaces the message button's text;
        // unblocking empties the set.
        assertEquals(Collections.singleton(li), s.server.blockedBy(me));
        assertEquals("已加入黑名单", text(profile, R.id.textView_send_message));
        menu(profile, R.id.relativeLayout_unban);
        toast("已移出黑名单");
        assertTrue(s.server.blockedBy(me).isEmpty());

        menu(profile, R.id.relativeLayout_report);
        // Reporting picks the report type whose text is hint_report_type2 from a dialog.
        click(ShadowDialog.getLatestDialog().getWindow().getDecorView(), s.app.getString(R.string.hint_report_type2));
        assertEquals(s.app.getString(R.string.toast_reported), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void deletedFriendLeavesTheListWithTheServersMessage() {
        String me = s.user("13800000001", "三", "张", 1001);
        String li = s.user("13800000002", "四", "李", 1001);
        s.server.makeFriends(me, li);
        Activity profile = friendProfile();
        profile.findViewById(R.id.relativeLayout_delete_friend).performClick();
        click(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "删除");
        toast("已删除好友");
        Screens.waitFor(profile::isFinishing, 5000);
        assertFalse(s.server.friendsOf(me).contains(li));
        // The friends page is found as the parent of the new-friend row, and once the list reloads
        // it shows the no-friends text.
        View page = (View) s.main.findViewById(R.id.relativeLayout_newFriend).getParent();
        Screens.waitFor(() -> "还没有好友，去添加吧".equals(text(page, R.id.textView)), 10000);
    }

    @Test
    public void requestIsAcceptedOrDeclinedOnTheRequestersProfile() throws Exception {
        String me = s.user("13800000001", "三", "张", 1001);
        String sun = s.user("13800000005", "七", "孙", 1001);
        String zhou = s.user("13800000006", "八", "周", 1001);
        s.request(sun, me, "");
        s.request(zhou, me, "");
        s.signIn("13800000001");
        ListView list = s.start(FriendAuthenticationActivity.class).findViewById(R.id.listView);
        Screens.waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 2, 10000);

        list.performItemClick(null, 0, 0);
        Activity sunProfile = profile();
        // Opened from a pending request, the profile shows the accept and decline block.
        assertEquals(View.VISIBLE, sunProfile.findViewById(R.id.linearLayout_relativeLayout_auth).getVisibility());
        sunProfile.findViewById(R.id.textView_pass_auth).performClick();
        toast("已添加为好友");
        Screens.waitFor(sunProfile::isFinishing, 5000);
        assertTrue(s.server.friendsOf(me).contains(sun));

        // After 孙七 is accepted, the request list reloads to one entry, 周八's, which is then
        // declined: no pending requests remain and no friendship is made.
        Screens.waitFor(() -> list.getAdapter().getCount() == 1, 10000);
        list.performItemClick(null, 0, 0);
        profile().findViewById(R.id.textView_delete).performClick();
        toast("已拒绝好友请求");
        assertTrue(s.server.pendingRequests().isEmpty());
        assertFalse(s.server.friendsOf(me).contains(zhou));
    }

    @Test
    public void profileLeadsToSameSchoolUsersPostsAndChat() {
        String me = s.user("13800000001", "三", "张", 1001);
        String li = s.user("13800000002", "四", "李", 1001);
        s.user("13800000003", "五", "王", 1001);
        s.user("13800000004", "六", "赵", 1002);
        s.server.makeFriends(me, li);
        s.server.addPost(li, "FUNNY", "李四的标题", "李四的趣事");
        Activity profile = friendProfile();

        profile.findViewById(R.id.relativeLayout_mark_user).performClick();
        Intent sameSchool = s.started();
        // The same-school row starts an activity carrying schoolId 1001 as an extra; the intent is
        // inspected before it is started.
        assertEquals(1001, sameSchool.getExtras().get("schoolId"));
        Activity school = s.start(sameSchool);
        assertEquals("Peking University", text(school, R.id.textView_title));
        ListView users = school.findViewById(R.id.listView);
        Screens.waitFor(() -> users.getAdapter() != null, 10000);
        // The school's user list shows 李四 and 王五 of school 1001, but neither me nor 赵六 of school
        // 1002.
        assertEquals(Arrays.asList("L 李四", "W 王五"), rows(users));

        profile.findViewById(R.id.relativeLayout_user_activity).performClick();
        Activity posts = s.next();
        assertEquals("李四", text(posts, R.id.textView_title));
        Screens.waitFor(() -> Screens.describe(posts).contains("李四的趣事"), 10000);

        profile.findViewById(R.id.textView_send_message).performClick();
        Intent chat = s.started();
        // The message button starts a chat whose data URI names 李四 as targetId, and the chat
        // screen started from it shows 李四's name.
        assertEquals(li, chat.getData().getQueryParameter("targetId"));
        Activity chatScreen = s.start(chat);
        assertEquals("李四", text(chatScreen, R.id.textView_userName));
    }

    // ---- helpers

    /** Opens the friends tab; its list, once it shows this many friends. */
    private ListView friendsTab(int count) {
        s.main.findViewById(R.id.button_friend).performClick();
        // The list is looked up within the parent of the new-friend row, so it is the friends
        // page's own listView.
        ListView list = ((View) s.main.findViewById(R.id.relativeLayout_newFriend).getParent()).findViewById(R.id.listView);
        // A count of 0 returns as soon as the tab is clicked, without checking the adapter;
        // otherwise the adapter must exist and hold exactly count rows.
        Screens.waitFor(() -> count == 0 || list.getAdapter() != null && list.getAdapter().getCount() == count, 10000);
        return list;
    }

    /** Signs in as 13800000001 and opens the profile of the first friend on the friends tab. */
    private Activity friendProfile() {
        s.signIn("13800000001");
        // The friends tab must hold exactly one friend, and its row 0 is opened.
        friendsTab(1).performItemClick(null, 0, 0);
        return profile();
    }

    /** The profile screen started next, once its detail and relation are loaded. */
    private Activity profile() {
        Activity profile = s.next();
        Screens.waitFor(() -> profile.findViewById(R.id.scrollView).getVisibility() == View.VISIBLE, 10000);
        return profile;
    }

    private void menu(Activity profile, int item) {
        profile.findViewById(R.id.button_menu).performClick();
        // The menu button opens a popup window, and the item is clicked in its content view.
        shadowOf(s.app).getLatestPopupWindow().getContentView().findViewById(item).performClick();
    }

    /** Each row of a friend list: its letter header if shown, the name, and "blocked" if flagged. */
    static List<String> rows(ListView list) {
        List<String> rows = new ArrayList<>();
        // A null adapter gives an empty list, so waits can call this before the list is loaded.
        for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
            View row = list.getAdapter().getView(i, null, list);
            TextView catalog = row.findViewById(R.id.textView_catalog);
            // The letter header counts only when visible, and the blocked mark comes from
            // linearLayout's visibility, giving strings like W 王五 blocked.
            String text = (catalog.getVisibility() == View.VISIBLE ? catalog.getText() + " " : "")
                    + ((TextView) row.findViewById(R.id.textView_userName)).getText();
            rows.add(row.findViewById(R.id.linearLayout).getVisibility() == View.VISIBLE ? text + " blocked" : text);
        }
        return rows;
    }
}
