/*
 * Handles the server's answer to the DELETE request that DeleteFriendClickListener sends, reaching
 * FriendUserInformationActivity through that listener's activity field. A success posts the
 * server's message and a list refresh on the EventBus and closes the activity. Status 401 and
 * transport failures become handler message codes, and a 400 shows the server's error text in
 * place.
 */
package app.torteno.com.douhao.activity;

import android.util.Log;

import app.torteno.com.douhao.pojo.NullPayloadReturnPOJO;
import app.torteno.com.douhao.tool.InitApplication;

import java.io.IOException;

import org.simple.eventbus.EventBus;

class DeleteFriendCallback implements com.squareup.okhttp.Callback {
    final DeleteFriendClickListener clickListener;

    DeleteFriendCallback(DeleteFriendClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public void onFailure(com.squareup.okhttp.Request request, IOException e) {
        e.printStackTrace();
        clickListener.activity.handler.sendEmptyMessage(500);
    }

    @Override
    public void onResponse(com.squareup.okhttp.Response response) throws IOException {
        // The body is read once here into a string, because an OkHttp body can be consumed only
        // once, and each branch below reuses it.
        String responseBody = response.body().string();
        if (response.isSuccessful()) {
            Log.e("FriendRequestActivity", "200" + responseBody);
            NullPayloadReturnPOJO nullPayloadReturnPOJO = InitApplication.gson.fromJson(responseBody, NullPayloadReturnPOJO.class);
            String errorMessage = nullPayloadReturnPOJO.getErrorMessage();
            EventBus.getDefault().post(errorMessage, "ToastInFriendUserInformationActivity");
            EventBus.getDefault().post(0, "friendListRefreash");
            clickListener.activity.finish();
        } else if (response.code() == 401) {
            clickListener.activity.handler.sendEmptyMessage(401);
        } else if (response.code() == 400) {
            Log.e("FriendRequestActivity", response.code() + responseBody);
            NullPayloadReturnPOJO nullPayloadReturnPOJO = InitApplication.gson.fromJson(responseBody, NullPayloadReturnPOJO.class);
            String errorMessage = nullPayloadReturnPOJO.getErrorMessage();
            clickListener.activity.showErrorMessage(errorMessage);
        } else {
            // Any status other than a success, 401 or 400 reuses code 500, the same code onFailure
            // sends.
            clickListener.activity.handler.sendEmptyMessage(500);
            Log.e("FriendRequestActivity", response.code() + responseBody);
        }
    }
}
