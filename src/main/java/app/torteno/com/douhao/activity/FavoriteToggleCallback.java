/*
 * Handles the reply to a favorite toggle and flips the cached favorite flag of the shown item when
 * the HTTP call succeeds. Success also clears the three shared HttpClientUtil flags, which lets
 * the next expired-login reply reach the handler again. User messages go through EventBus to the
 * activity's toast subscriber, and status failures go to the activity's handler as message 401 or
 * 501.
 */
package app.torteno.com.douhao.activity;

import android.util.Log;

import app.torteno.com.douhao.R;
import app.torteno.com.douhao.pojo.NullPayloadReturnPOJO;
import app.torteno.com.douhao.tool.HttpClientUtil;
import app.torteno.com.douhao.tool.InitApplication;

import java.io.IOException;

import org.simple.eventbus.EventBus;

class FavoriteToggleCallback implements com.squareup.okhttp.Callback {
    final InformationDetailActivity activity;

    FavoriteToggleCallback(InformationDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFailure(com.squareup.okhttp.Request request, IOException e) {
        EventBus.getDefault().post(activity.getText(R.string.error_bad_internet), "toastInInformationDetailActivity");
        e.printStackTrace();
    }

    @Override
    public void onResponse(com.squareup.okhttp.Response response) throws IOException {
        String returnString = response.body().string();
        Log.e("InfoDetailActivity", returnString);
        if (response.isSuccessful()) {
            // Resetting loginExpiredShown re-arms the one-time 401 notice further down.
            HttpClientUtil.loginExpiredShown = false;
            HttpClientUtil.requestFailed = false;
            HttpClientUtil.requestInvalid = false;
            NullPayloadReturnPOJO nullPayloadReturnPOJO = InitApplication.gson.fromJson(returnString, NullPayloadReturnPOJO.class);
            EventBus.getDefault().post(nullPayloadReturnPOJO.getErrorMessage(), "toastInInformationDetailActivity");
            // The new state is not read from the reply. The local flag is inverted, so true
            // becomes false and false becomes true after each successful call, whatever error code
            // the body holds.
            if (activity.infoDetail.getPayload().isFavorite()) {
                activity.infoDetail.getPayload().setIsFavorite(false);
                Log.e("", "设置为" + activity.infoDetail.getPayload().isFavorite());
            } else {
                activity.infoDetail.getPayload().setIsFavorite(true);
                Log.e("", "设置为" + activity.infoDetail.getPayload().isFavorite());
            }
        } else {
            if (response.code() == 401) {
                // Only the first 401 since the last reset reaches the handler. Repeats are dropped
                // until a response where isSuccessful() holds clears the flag.
                if (!HttpClientUtil.loginExpiredShown) {
                    HttpClientUtil.loginExpiredShown = true;
                    activity.handler.sendEmptyMessage(401);
                }
            } else {
                // Every status other than 401, whether 4xx or 5xx, reaches the handler as 501 and
                // is logged with its code.
                activity.handler.sendEmptyMessage(501);
                Log.e("InfoDetailActivity", response.code() + returnString);
            }
        }
    }
}
