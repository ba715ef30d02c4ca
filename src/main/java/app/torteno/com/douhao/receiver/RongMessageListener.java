/*
 * Connects RongIM chat events to the app. When a message arrives, it reads the client's total
 * unread count and broadcasts it over EventBus. A tap on a sender's avatar opens that user's
 * profile screen, and a tap on an image message opens a photo viewer. The long-click, link and
 * unread-increase callbacks do nothing beyond returning false or logging.
 */
package app.torteno.com.douhao.receiver;

import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.View;

import app.torteno.com.douhao.activity.FriendUserInformationActivity;
import app.torteno.com.douhao.activity.PhotoViewActivity;

import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.MessageContent;
import io.rong.imlib.model.UserInfo;
import io.rong.message.ImageMessage;

import java.util.ArrayList;

import org.simple.eventbus.EventBus;

/**
 * 融云聊天页面的各种点击事件
 */

public class RongMessageListener implements RongIM.ConversationBehaviorListener, RongIM.OnReceiveUnreadCountChangedListener, RongIMClient.OnReceiveMessageListener{

    /**
     * 收到消息的回调
     */

    @Override
    public boolean onReceived(Message message, int i) {
        // Ignores both callback arguments and asks the client for the total unread count across
        // all conversations, so the posted number covers every chat, not only this message.
        int unReadCount = RongIM.getInstance().getRongIMClient().getTotalUnreadCount();
        // Posts only when the count is positive; a drop to zero never reaches the "getRongMessage"
        // subscribers, so they keep showing their last value until a later positive post.
        if(unReadCount>0){
            EventBus.getDefault().post(unReadCount, "getRongMessage");
        }
        return false;
    }

    /**
     * 点击用户头像
     */
    @Override
    public boolean onUserPortraitClick(Context context, Conversation.ConversationType conversationType, UserInfo userInfo) {
        Intent intent = new Intent(context,FriendUserInformationActivity.class);
        // Passes the tapped user's id under the extra "userId", and returns false after starting
        // the activity.
        intent.putExtra("userId",userInfo.getUserId());
        context.startActivity(intent);
        return false;
    }

    /**
     * 长按用户头像
     */
    @Override
    public boolean onUserPortraitLongClick(Context context, Conversation.ConversationType conversationType, UserInfo userInfo) {
        return false;
    }

    /**
     * 点击消息
     */
    @Override
    public boolean onMessageClick(Context context, View view, Message message) {
        MessageContent msg = message.getContent();
        Log.e("onMessageClick","点击一条聊天消息");
        // Only image messages open a screen; every other content type is just logged, and false is
        // returned either way.
        if (msg instanceof ImageMessage) {
            ImageMessage imgMessage = (ImageMessage) msg;
            Intent intent = new Intent(context,PhotoViewActivity.class);
            ArrayList<String> imgUrl = new ArrayList<String>();
            // Prefers the local URI and uses the remote one only when no local copy is recorded,
            // e.g. an image already on the device opens from its file URI. The result is a
            // one-element list passed under "imageList".
            imgUrl.add(imgMessage.getLocalUri() == null ? imgMessage.getRemoteUri().toString() : imgMessage.getLocalUri().toString());
            intent.putStringArrayListExtra("imageList",imgUrl );
            context.startActivity(intent);
        }
        return false;
    }

    /**
     * 点击消息链接
     */
    @Override
    public boolean onMessageLinkClick(Context context, String s) {
        return false;
    }

    /**
     * 长按消息体回调
     */
    @Override
    public boolean onMessageLongClick(Context context, View view, Message message) {
        return false;
    }

    /**
     * 未读消息数变化的回调
     */
    @Override
    public void onMessageIncreased(int i) {
        // Only logs the new count; the badge update sent over EventBus comes from onReceived, not
        // from here.
        Log.e("未读消息数：",i+"");
    }
}
