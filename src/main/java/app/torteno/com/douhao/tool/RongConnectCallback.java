/*
 * Handles the result of the RongIM connection. On success it marks InitApplication.busy and
 * registers one RongMessageListener for unread counts, incoming messages and conversation
 * behaviour. It then posts the unread total on "getRongMessage" only when it is above zero, and
 * posts 0 on "regFragmentInFriendMessageFragment" in every case. A connection error clears busy.
 * An incorrect token clears busy and posts the stored accountId, or "" if none, on "regRongyun".
 */
package app.torteno.com.douhao.tool;

import android.util.Log;

import app.torteno.com.douhao.receiver.RongMessageListener;

import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;

import org.simple.eventbus.EventBus;

final class RongConnectCallback extends RongIMClient.ConnectCallback {

    @Override
    public void onSuccess(Object userId) {
        // Casts the SDK's user id object to String; any other type throws ClassCastException.
        onConnectSuccess((String) userId);
    }

    public void onConnectSuccess(String userId) {
        Log.e("httpGetTokenSuccess", "融云连接成功onSuccess");
        InitApplication.busy = true;
        RongMessageListener rongMessageListener = new RongMessageListener();
        //设置未读消息数监听器
        RongIM.getInstance().setOnReceiveUnreadCountChangedListener(rongMessageListener);
        //设置接收消息监听器
        RongIM.setOnReceiveMessageListener(rongMessageListener);
        //设置聊天参数的监听
        RongIM.setConversationBehaviorListener(rongMessageListener);

        // Read after the listeners are set, so counts reported from now on reach the same
        // listener.
        int messageCount = RongIM.getInstance().getRongIMClient().getTotalUnreadCount();
        if (messageCount > 0) {
            EventBus.getDefault().post(messageCount, "getRongMessage");
        }
        EventBus.getDefault().post(0, "regFragmentInFriendMessageFragment");

    }
    @Override
    public void onError(RongIMClient.ErrorCode errorCode) {
        Log.e("httpGetTokenSuccess", "融云连接错误Code:" + errorCode.getValue() + ":" + errorCode.getMessage());
        InitApplication.busy = false;
    }

    @Override
    public void onTokenIncorrect() {
        Log.e("httpGetTokenSuccess", "融云TOKEN过期onTokenIncorrect");
        InitApplication.busy = false;
        EventBus.getDefault().post(InitApplication.preferences.getString("accountId", ""), "regRongyun");
    }
}
