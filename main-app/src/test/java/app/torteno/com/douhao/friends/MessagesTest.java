/*
 * Drives the messages tab, private chat, push handling and inbox counting through Robolectric.
 * Each test gets a fresh Session holding two registered users who are already friends, and ends it
 * in tearDown. Tests deliver IM messages or push notifications, sign in through the login screen,
 * then poll views or InitApplication statics with Screens.waitFor because the app updates them
 * asynchronously. Actions by the other user go straight to the server through Session.api, and a
 * matching push then makes the app fetch again.
 */
package app.torteno.com.douhao.friends;

import static app.torteno.com.douhao.friends.Session.click;
import static app.torteno.com.douhao.friends.Session.text;
import static io.rong.imlib.model.Conversation.ConversationType.PRIVATE;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.support.v7.widget.RecyclerView;
import android.widget.ListView;
import android.widget.TextView;

import app.torteno.com.douhao.R;
import app.torteno.com.douhao.activity.FriendAuthenticationActivity;
import app.torteno.com.douhao.activity.FriendChatActivity;
import app.torteno.com.douhao.activity.FriendSearchMessageActivity;
import app.torteno.com.douhao.activity.FriendUserInformationActivity;
import app.torteno.com.douhao.activity.PhotoViewActivity;
import app.torteno.com.douhao.activity.SettingUserInboxMessageActivity;
import app.torteno.com.douhao.service.BootService;
import app.torteno.com.douhao.tool.InitApplication;

import com.tencent.android.tpush.XGPushManager;

import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Message;
import io.rong.message.TextMessage;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowActivity;

import testsupport.Screens;

/** The messages tab, a private chat, the push receiver and the inbox sync, against MainServer and the IM and push stand-ins. */
@RunWith(RobolectricTestRunner.class)
public class MessagesTest {
    /**
     * A new Session per test; its constructor resets the InitApplication statics and IM
     * conversations that Robolectric would otherwise carry over from earlier tests.
     */
    private Session s;
    /**
     * Account ids returned by the server, used for API tokens, IM delivery and the extras asserted
     * on.
     */
    private String me;
    private String li;

    @Before
    public void setUp() throws Exception {
        s = new Session();
        me = s.user("13800000001", "三", "张", 1001);
        li = s.user("13800000002", "四", "李", 1001);
        // Done before any screen opens, so the friend list's first load already holds one friend;
        // friendPushesRefreshRequestsAndFriends waits for exactly that count.
        s.server.makeFriends(me, li);
    }

    @After
    public void tearDown() {
        // Runs after failing tests too, so no server, opened screen or EventBus subscriber
        // outlives the test.
        s.end();
    }

    @Test
    public void messagesTabListsConversationsAndShowsUnreadMessages() {
        // Delivered before sign-in, so the unread message already exists when the main screen
        // first loads and the dot check below depends on it.
        RongIMClient.getInstance().deliver(li, me, TextMessage.obtain("在吗？"));
        s.signIn("13800000001");
        View dot = s.tabDot(R.id.imageView_dot_message);
        Screens.waitFor(() -> dot.getVisibility() == View.VISIBLE, 5000);
        s.main.findViewById(R.id.button_messaging).performClick();
        // Checked with no wait: opening the tab hides the dot at once.
        assertEquals(View.GONE, dot.getVisibility());
        // The conversation row below is checked against the friend's display name, so wait until
        // friendList is loaded.
        Screens.waitFor(() -> InitApplication.friendList != null, 10000);

        // A second message while the tab is open turns the dot back on and raises that
        // conversation's unread count to 2.
        RongIMClient.getInstance().deliver(li, me, TextMessage.obtain("今晚有讲座"));
        Screens.waitFor(() -> dot.getVisibility() == View.VISIBLE, 5000);
        ListView conversations = s.main.findViewById(R.id.conversationlist);
        Screens.waitFor(() -> conversations.getAdapter().getCount() == 1, 5000);
        View row = conversations.getAdapter().getView(0, null, conversations);
        // The row has two TextViews, each ended by a newline from texts: the name with the unread
        // count of 2, then the latest message.
        assertEquals("李四 (2)\n今晚有讲座\n", texts(row));
        conversations.performItemClick(row, 0, 0);
        // performItemClick only records the started intent; next waits for it and builds the chat
        // screen.
        Activity chat = s.next();
        assertEquals(FriendChatActivity.class, chat.getClass());
        assertEquals("李四", text(chat, R.id.textView_userName));
        Screens.waitFor(() -> dot.getVisibility() == View.GONE, 5000);
        // Opening the chat marks the conversation read, so both the dot and the client's total
        // unread count drop.
        assertEquals(0, RongIMClient.getInstance().getTotalUnreadCount());

        s.main.findViewById(R.id.relativeLayout_search).performClick();
        Activity search = s.next();
        assertEquals(FriendSearchMessageActivity.class, search.getClass());
        ((EditText) search.findViewById(R.id.clearEditText)).setText("讲座");
        // Checked right after setText, with no wait, while the results list is still empty.
        assertEquals(0, ((RecyclerView) search.findViewById(R.id.recyclerView)).getChildCount());
    }

    @Test
    public void privateChatSendsTextAndImagesAndOpensThemAndTheSender() {
        RongIMClient.getInstance().deliver(li, me, TextMessage.obtain("看看这张照片"));
        s.signIn("13800000001");
        s.main.findViewById(R.id.button_messaging).performClick();
        Screens.waitFor(() -> InitApplication.friendList != null, 10000);
        ListView conversations = s.main.findViewById(R.id.conversationlist);
        Screens.waitFor(() -> conversations.getAdapter().getCount() == 1, 5000);
        // A null view is passed because the item listener reads only the position; 0 is the only
        // conversation.
        conversations.performItemClick(null, 0, 0);
        Activity chat = s.next();
        ViewGroup screen = chat.findViewById(R.id.conversation);
        // The conversation layout's child order matters: child 0 is the message list and child 2
        // holds the input box as its first child.
        ListView messages = (ListView) screen.getChildAt(0);

        ((EditText) ((ViewGroup) screen.getChildAt(2)).getChildAt(0)).setText("好的");
        // click searches the whole tree recursively and clicks every TextView whose label matches
        // exactly.
        click(screen, "发送");
        click(screen, "图片");
        ShadowActivity shadow = shadowOf(chat);
        // The picker is started for a result, so it is read here rather than through s.started.
        Intent pick = shadow.getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        Uri photo = Uri.parse("content://media/external/images/media/7");
        // Returning a content URI as the picked result makes the chat send it as an image message.
        shadow.receiveResult(pick, Activity.RESULT_OK, new Intent().setData(photo));
        // Three rows: the received message, the sent text and the image.
        Screens.waitFor(() -> messages.getAdapter().getCount() == 3, 5000);
        // contents prints each message content's toString, so the image message shows as its
        // bracketed label.
        assertEquals("[看看这张照片, 好的, [图片]]", contents(RongIMClient.getInstance().getLatestMessages(PRIVATE, li, 10)));

        messages.performItemClick(null, 2, 2);
        Intent viewer = s.started();
        assertEquals(PhotoViewActivity.class.getName(), viewer.getComponent().getClassName());
        // The viewer receives the photo's URI string as the only entry of imageList.
        assertEquals(Arrays.asList(photo.toString()), viewer.getStringArrayListExtra("imageList"));

        View first = messages.getAdapter().getView(0, null, messages);
        // Row 0 is the received message; clicking the sender's name opens that user's profile.
        click(first, "李四");
        Activity sender = s.next();
        assertEquals(FriendUserInformationActivity.class, sender.getClass());
        // The profile fills the name after a server fetch, hence the wait.
        Screens.waitFor(() -> "李四".equals(text(sender, R.id.textView_userName)), 10000);
        chat.findViewById(R.id.imageView_user).performClick();
        assertEquals(li, s.started().getStringExtra("userId"));
    }

    @Test
    public void reviewAndAtPushesFetchTheNewestInboxMail() throws Exception {
        // addPost returns the post id that the review paths below are built from.
        long post = s.server.addPost(me, "FUNNY", "标题", "我的趣事");
        s.signIn("13800000001");
        TextView unread = s.main.findViewById(R.id.textView_unread);
        // The other user reviews the post through the API; the push that follows is what makes the
        // app fetch the inbox.
        s.api("POST", "/info/" + post + "/review/", li, "{\"content\":\"哈哈\",\"atList\":[]}");
        XGPushManager.deliverShowed(s.app, "新回复", "李四回复了你", "{\"type\":\"review\"}");
        Screens.waitFor(() -> "1条新消息".equals(unread.getText().toString()), 10000);
        assertEquals(View.VISIBLE, s.main.findViewById(R.id.linearLayout_unread).getVisibility());
        Screens.waitFor(() -> "".equals(InitApplication.currentUserId), 5000);

        long other = s.server.addPost(li, "FUNNY", "标题", "李四的趣事");
        // The other user reviews their own post and mentions the signed-in user through atList.
        s.api("POST", "/info/" + other + "/review/", li, "{\"content\":\"@张三 快看\",\"atList\":[\"" + me + "\"]}");
        XGPushManager.deliverShowed(s.app, "提到了你", "李四提到了你", "{\"type\":\"at\"}");
        Screens.waitFor(() -> "2条新消息".equals(unread.getText().toString()), 10000);

        // A clicked review push opens the inbox screen rather than changing the count.
        XGPushManager.deliverClicked(s.app, "新回复", "李四回复了你", "{\"type\":\"review\"}");
        assertEquals(SettingUserInboxMessageActivity.class.getName(), s.started().getComponent().getClassName());
    }

    @Test
    public void friendPushesRefreshRequestsAndFriends() throws Exception {
        // A third user who is no friend yet, used to send a request.
        String sun = s.user("13800000005", "七", "孙", 1001);
        s.signIn("13800000001");
        s.main.findViewById(R.id.button_friend).performClick();
        // The friends page is the new-friend row's parent; lookups are scoped to it so ids such as
        // listView resolve on that page.
        View page = (View) s.main.findViewById(R.id.relativeLayout_newFriend).getParent();
        ListView friends = page.findViewById(R.id.listView);
        // The adapter can still be null before the first load, so it is checked before its count.
        Screens.waitFor(() -> friends.getAdapter() != null && friends.getAdapter().getCount() == 1, 10000);
        page.findViewById(R.id.relativeLayout_newFriend).performClick();
        Activity auth = s.next();
        Screens.waitFor(() -> "暂无好友请求".equals(text(auth, R.id.textView)), 10000);

        // Sends PUT /friend/roster/ as the third user, addressed to the signed-in user.
        s.request(sun, me, "我是孙七");
        XGPushManager.deliverShowed(s.app, "好友请求", "孙七请求添加你为好友", "{\"type\":\"addFriendNotify\"}");
        ListView requests = auth.findViewById(R.id.listView);
        Screens.waitFor(() -> requests.getAdapter() != null && requests.getAdapter().getCount() == 1, 10000);
        assertEquals(1, InitApplication.pendingCount);
        assertEquals(View.VISIBLE, s.tabDot(R.id.imageView_dot_friend).getVisibility());
        assertEquals(View.VISIBLE, page.findViewById(R.id.imageView_dot_friend).getVisibility());

        XGPushManager.deliverClicked(s.app, "好友请求", "孙七请求添加你为好友", "{\"type\":\"addFriendNotify\"}");
        assertEquals(FriendAuthenticationActivity.class.getName(), s.started().getComponent().getClassName());

        // The friendship is made on the server first; the agree push then reloads the list.
        s.server.makeFriends(me, sun);
        XGPushManager.deliverShowed(s.app, "好友", "孙七通过了你的好友请求", "{\"type\":\"addFriendAgreeNotify\"}");
        // Rows are grouped by initial letter, so the two friends come out in L, S order.
        Screens.waitFor(() -> FriendsTest.rows(friends).equals(Arrays.asList("L 李四", "S 孙七")), 10000);
    }

    @Test
    public void bootServiceCountsTheInboxAfterLogin() throws Exception {
        long post = s.server.addPost(me, "FUNNY", "标题", "我的趣事");
        s.api("POST", "/info/" + post + "/review/", li, "{\"content\":\"第一条\",\"atList\":[]}");
        // Two reviews, the second also mentioning the signed-in user, give the 3 inbox items
        // expected below.
        s.api("POST", "/info/" + post + "/review/", li, "{\"content\":\"第二条 @张三\",\"atList\":[\"" + me + "\"]}");
        s.signIn("13800000001");
        // Sign-in only records the service start; Robolectric does not run it, so it is built from
        // that intent.
        Intent started = shadowOf(s.app).getNextStartedService();
        assertEquals(BootService.class.getName(), started.getComponent().getClassName());
        // startCommand passes flags 0 and start id 1.
        ServiceController<BootService> service = Robolectric.buildService(BootService.class, started).create().startCommand(0, 1);
        TextView unread = s.main.findViewById(R.id.textView_unread);
        Screens.waitFor(() -> "3条新消息".equals(unread.getText().toString()), 10000);
        assertEquals(3, InitApplication.unreadCount);
        // Destroyed here since Session.end ends only activities.
        service.destroy();
    }

    // ---- helpers

    private static String contents(List<Message> messages) {
        List<Object> contents = new ArrayList<>();
        for (Message message : messages) {
            // Message contents, not messages, so the string lists what was sent and received.
            contents.add(message.getContent());
        }
        return contents.toString();
    }

    /** The texts a view shows, one per line. */
    private static String texts(View view) {
        // Leaf case: a TextView contributes its text plus a newline.
        if (view instanceof TextView) {
            return ((TextView) view).getText() + "\n";
        }
        StringBuilder out = new StringBuilder();
        // The ViewGroup check sits in the loop condition, so a view that is neither text nor group
        // yields an empty string.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            out.append(texts(((ViewGroup) view).getChildAt(i)));
        }
        return out.toString();
    }
}
