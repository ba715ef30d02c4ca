/*
 * Handles the reply to a delete request for the shown item. On success it toasts the server's
 * message, asks other screens to refresh and closes the detail screen. On failure it sends the
 * status to the activity's handler or only logs it.
 */
package app.torteno.com.douhao.activity;

import android.util.Log;

import app.torteno.com.douhao.R;
import app.torteno.com.douhao.pojo.NullPayloadReturnPOJO;
import app.torteno.com.douhao.tool.HttpClientUtil;
import app.torteno.com.douhao.tool.InitApplication;

import java.io.IOException;

import org.simple.eventbus.EventBus;

class DeleteInfoCallback implements com.squareup.okhttp.Callback {
    final InformationDetailActivity activity;

    DeleteInfoCallback(InformationDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFailure(com.squareup.okhttp.Request request, IOException e) {
        EventBus.getDefault().post(activity.getText(R.string.error_bad_internet), "toastInInformationDetailActivity");
        e.printStackTrace();
    }

    @Override
    public void onResponse(com.squareup.okhttp.Response response) throws IOException {
        // An OkHttp body can be read only once, so it is kept as a string for both logging and
        // parsing.
        String returnString = response.body().string();
        Log.e("InfoDetailActivity", returnString);
        if (response.isSuccessful()) {
            NullPayloadReturnPOJO nullPayloadReturnPOJO = InitApplication.gson.fromJson(returnString, NullPayloadReturnPOJO.class);
            // The message is posted whatever error code the parsed body holds, because only the
            // HTTP status decides success here.
            EventBus.getDefault().post(nullPayloadReturnPOJO.getErrorMessage(), "toastInInformationDetailActivity");
            EventBus.getDefault().post(0, "refreashUserActivity");
            activity.finish();
        } else {
            // A 401 marks the expired login as shown and sends handler message 401, a 502 sets
            // requestFailed and sends 501, and any other status is only logged.
            if (response.code() == 401) {
                HttpClientUtil.loginExpiredShown = true;
                activity.handler.sendEmptyMessage(401);
            } else if (response.code() == 502) {
                HttpClientUtil.requestFailed = true;
                activity.handler.sendEmptyMessage(501);
            } else {
                Log.e("InfoDetailActivity", response.code() + returnString);
            }
        }
    }
}
