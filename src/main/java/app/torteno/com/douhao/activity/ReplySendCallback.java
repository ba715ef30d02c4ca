/*
 * Handles the server's answer to a posted reply. An HTTP success clears the shared HttpClientUtil
 * flags and then, depending on the body's error code, either resets paging and the mention lists
 * and announces the sent reply, or toasts the server message. HTTP errors go to the activity's
 * handler.
 */
package app.torteno.com.douhao.activity;

import android.util.Log;

import app.torteno.com.douhao.R;
import app.torteno.com.douhao.pojo.NullPayloadReturnPOJO;
import app.torteno.com.douhao.tool.HttpClientUtil;
import app.torteno.com.douhao.tool.HundredsDigitChecker;
import app.torteno.com.douhao.tool.InitApplication;

import java.io.IOException;

import org.simple.eventbus.EventBus;

class ReplySendCallback implements com.squareup.okhttp.Callback {
    final ReplyInputListener replyListener;

    ReplySendCallback(ReplyInputListener replyListener) {
        this.replyListener = replyListener;
    }

    @Override
    public void onFailure(com.squareup.okhttp.Request request, IOException e) {
        e.printStackTrace();
        EventBus.getDefault().post(replyListener.activity.getText(R.string.error_bad_internet), "toastInInformationDetailActivity");
    }

    @Override
    public void onResponse(com.squareup.okhttp.Response response) throws IOException {
        String returnString = response.body().string();
        if (response.isSuccessful()) {
            HttpClientUtil.loginExpiredShown = false;
            HttpClientUtil.requestFailed = false;
            HttpClientUtil.requestInvalid = false;
            NullPayloadReturnPOJO nullPayloadReturnPOJO = InitApplication.gson.fromJson(returnString, NullPayloadReturnPOJO.class);
            // Only codes accepted by HundredsDigitChecker.isHundredsDigitOne count as a sent
            // reply; any other code in a successful response just toasts its message.
            if (HundredsDigitChecker.isHundredsDigitOne(nullPayloadReturnPOJO.getErrorCode())) {
                // Page goes back to 0, and both mention lists are emptied together so ids and
                // names stay aligned for the next reply.
                replyListener.activity.page = 0;
                if (replyListener.activity.atUserIds != null) {
                    replyListener.activity.atUserIds.clear();
                }
                if (replyListener.activity.atUserNames != null) {
                    replyListener.activity.atUserNames.clear();
                }
                EventBus.getDefault().post(nullPayloadReturnPOJO.getErrorMessage(), "sendSuccessInInformationDetailActivity");
            } else {
                EventBus.getDefault().post(nullPayloadReturnPOJO.getErrorMessage(), "toastInInformationDetailActivity");
            }
        } else {
            if (response.code() == 401) {
                // Each 401 reaches the handler here because loginExpiredShown is not checked.
                // Other statuses send 501 and are logged.
                replyListener.activity.handler.sendEmptyMessage(401);
            } else {
                replyListener.activity.handler.sendEmptyMessage(501);
                Log.e("InfoDetailActivity", response.code() + returnString);
            }
        }
    }
}
