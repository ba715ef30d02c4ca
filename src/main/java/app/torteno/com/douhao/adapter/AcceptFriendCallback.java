/*
 * Handles the server's reply to a friend-accept request started from a row, reached through the
 * ConfirmClickListener that holds the adapter, the row position and the holder. Success updates
 * that row's data and posts EventBus events. Other outcomes are sent to the adapter's handler as
 * codes 400, 401 or 500, which are the codes FriendAuthHandlerCallback turns into toasts. The
 * handler carries the message to its own thread, apart from this OkHttp callback thread.
 */
package app.torteno.com.douhao.adapter;

import android.os.Bundle;
import android.os.Message;
import android.util.Log;

import app.torteno.com.douhao.pojo.NullPayloadReturnPOJO;
import app.torteno.com.douhao.tool.InitApplication;

import java.io.IOException;

import org.simple.eventbus.EventBus;

class AcceptFriendCallback implements com.squareup.okhttp.Callback {
    final ConfirmClickListener listener;

    AcceptFriendCallback(ConfirmClickListener acceptFriendListener) {
        this.listener = acceptFriendListener;
    }

    @Override
    public void onFailure(com.squareup.okhttp.Request request, IOException iOException) {
        iOException.printStackTrace();
        // A transport failure is reported with the same 500 code as an unexpected status.
        this.listener.adapter.handler.sendEmptyMessage(500);
    }

    @Override
    public void onResponse(com.squareup.okhttp.Response response) throws IOException {
        NullPayloadReturnPOJO nullPayloadReturnPOJO;
        // The body is read once, before branching, because an OkHttp body can be consumed only
        // once; the log and the 400 parse both use this string.
        String body = response.body().string();
        if (response.isSuccessful()) {
            Log.e("", response.code() + body);
            // On response.isSuccessful(), the row is marked authed, so a later bind shows it so,
            // and two events fire in order: the clicked row's holder, then 0 on the friend-list
            // refresh tag.
            this.listener.adapter.friends.get(this.listener.position).setIsAuthed(true);
            EventBus.getDefault().post(this.listener.holder, "setConfirmInFriendAuthSortAdapter");
            EventBus.getDefault().post(Integer.valueOf(0), "friendListRefreash");
        } else if (response.code() == 400) {
            // The 400 body's error message goes into the Bundle under "msg", the key
            // FriendAuthHandlerCallback reads back.
            nullPayloadReturnPOJO = InitApplication.gson.fromJson(body, NullPayloadReturnPOJO.class);
            Bundle bundle = new Bundle();
            bundle.putString("msg", nullPayloadReturnPOJO.getErrorMessage());
            Message message = new Message();
            message.what = 400;
            message.setData(bundle);
            this.listener.adapter.handler.sendMessage(message);
        } else if (response.code() == 401) {
            // The 401 code is sent before the redirect to login starts.
            this.listener.adapter.handler.sendEmptyMessage(401);
            InitApplication.redirectToLogin(this.listener.adapter.context);
        } else {
            // Any other status, such as 403 or 502, is reported as 500.
            this.listener.adapter.handler.sendEmptyMessage(500);
            Log.e("", response.code() + body);
        }
    }
}
