/*
 * Handles the server's answer to a request from FriendUserInformationActivity that sets its
 * blocked state. On success it sets isBlocked to true, posts 4 to
 * setOpenTypeInFriendUserInformation and a refresh to friendListRefreash, then shows the server's
 * message while the screen stays open. A 400 shows the error text, and other failures go to the
 * handler as codes 401 or 500.
 */
package app.torteno.com.douhao.activity;

import android.util.Log;

import app.torteno.com.douhao.pojo.NullPayloadReturnPOJO;
import app.torteno.com.douhao.tool.InitApplication;

import java.io.IOException;

import org.simple.eventbus.EventBus;

class FriendOpenTypeOnCallback implements com.squareup.okhttp.Callback {
    final FriendUserInformationActivity activity;

    FriendOpenTypeOnCallback(FriendUserInformationActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFailure(com.squareup.okhttp.Request request, IOException e) {
        e.printStackTrace();
        activity.handler.sendEmptyMessage(500);
    }

    @Override
    public void onResponse(com.squareup.okhttp.Response response) throws IOException {
        String responseBody = response.body().string();
        if (response.isSuccessful()) {
            activity.isBlocked = true;
            // The value 4 pairs with the 2 that FriendOpenTypeOffCallback posts when it clears
            // isBlocked.
            EventBus.getDefault().post(4, "setOpenTypeInFriendUserInformation");
            EventBus.getDefault().post(0, "friendListRefreash");
            NullPayloadReturnPOJO nullPayloadReturnPOJO = InitApplication.gson.fromJson(responseBody, NullPayloadReturnPOJO.class);
            String errorMessage = nullPayloadReturnPOJO.getErrorMessage();
            activity.showErrorMessage(errorMessage);

        } else if (response.code() == 401) {
            activity.handler.sendEmptyMessage(401);
        } else if (response.code() == 400) {
            NullPayloadReturnPOJO nullPayloadReturnPOJO = InitApplication.gson.fromJson(responseBody, NullPayloadReturnPOJO.class);
            String errorMessage = nullPayloadReturnPOJO.getErrorMessage();
            activity.showErrorMessage(errorMessage);
        } else {
            activity.handler.sendEmptyMessage(500);
            Log.e("", response.code() + responseBody);
        }
    }
}
