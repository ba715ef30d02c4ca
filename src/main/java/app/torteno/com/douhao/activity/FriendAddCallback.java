/*
 * Handles the server's answer to a request made from FriendUserInformationActivity. An HTTP
 * success is not enough on its own: the parsed errorCode must also pass
 * HundredsDigitChecker.isHundredsDigitOne before the activity posts its toast text and the list
 * and auth refreshes on the EventBus and then finishes. Otherwise the server's message is shown
 * and the screen stays open. A 401, other failed statuses and transport errors go to the
 * activity's handler as codes 401 and 500.
 */
package app.torteno.com.douhao.activity;

import android.util.Log;

import app.torteno.com.douhao.pojo.NullPayloadReturnPOJO;
import app.torteno.com.douhao.tool.HundredsDigitChecker;
import app.torteno.com.douhao.tool.InitApplication;

import java.io.IOException;

import org.simple.eventbus.EventBus;

class FriendAddCallback implements com.squareup.okhttp.Callback {
    final FriendUserInformationActivity activity;

    FriendAddCallback(FriendUserInformationActivity activity) {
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
            Log.e("FriendRequestActivity", "200" + responseBody);
            NullPayloadReturnPOJO nullPayloadReturnPOJO = InitApplication.gson.fromJson(responseBody, NullPayloadReturnPOJO.class);
            // A 2xx status can still carry a refusal in errorCode, so the change counts as done
            // only when this check passes.
            if (HundredsDigitChecker.isHundredsDigitOne(nullPayloadReturnPOJO.getErrorCode())) {
                String errorMessage = nullPayloadReturnPOJO.getErrorMessage();
                EventBus.getDefault().post(errorMessage, "ToastInFriendUserInformationActivity");
                EventBus.getDefault().post(0, "friendListRefreash");
                EventBus.getDefault().post(0, "refreshFriendAuth");
                activity.finish();
            } else {
                String errorMessage = nullPayloadReturnPOJO.getErrorMessage();
                activity.showErrorMessage(errorMessage);
            }
        } else if (response.code() == 401) {
            activity.handler.sendEmptyMessage(401);
        } else if (response.code() == 400) {
            NullPayloadReturnPOJO nullPayloadReturnPOJO = InitApplication.gson.fromJson(responseBody, NullPayloadReturnPOJO.class);
            String errorMessage = nullPayloadReturnPOJO.getErrorMessage();
            activity.showErrorMessage(errorMessage);
        } else {
            // Statuses other than success, 401 and 400 share code 500 with transport failures.
            activity.handler.sendEmptyMessage(500);
            Log.e("FriendRequestActivity", response.code() + responseBody);
        }
    }
}
