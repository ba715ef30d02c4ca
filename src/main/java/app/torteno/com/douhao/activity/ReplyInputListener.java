/*
 * Receives input from the emoticon keyboard bar on the detail screen and sends a typed reply, with
 * its at-mentions, to the server. A send while logged in scrolls the list to the bottom, posts the
 * JSON body with the auth header and hands the answer to ReplySendCallback. A send while logged
 * out opens the login dialog instead.
 */
package app.torteno.com.douhao.activity;

import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import app.torteno.com.douhao.R;
import app.torteno.com.douhao.pojo.body.ReviewSendBodyPOJO;
import app.torteno.com.douhao.tool.HttpClientUtil;
import app.torteno.com.douhao.tool.InitApplication;

import com.keyboard.XhsEmoticonsKeyBoardBar;

import java.util.Locale;

class ReplyInputListener implements XhsEmoticonsKeyBoardBar.a_2 {
    final InformationDetailActivity activity;

    ReplyInputListener(InformationDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void a(int position, int maxPosition) {
        // Posting defers the jump to a later pass of the UI thread's queue instead of running it
        // inside this callback.
        activity.listView.post(new ScrollToLastRunnable(this));
    }

    @Override
    public void a(final String text) {
        if (InitApplication.loggedIn) {
            // 滚动到最后
            activity.listView.post(new ScrollToBottomRunnable(this));
            // Empty or null text sends nothing and shows the no-content toast. In both cases
            // keyBoardBar.a() is still called afterwards.
            if (!TextUtils.isEmpty(text)) {
                ReviewSendBodyPOJO body = new ReviewSendBodyPOJO();
                body.setContent(text);
                // The at list is attached only when it has entries, so a reply with no mentions
                // leaves atList unset on the body.
                if (activity.atUserIds != null && activity.atUserIds.size() > 0) {
                    body.setAtList(activity.atUserIds);
                }
                Log.w("发送的回复", InitApplication.gson.toJson(body));
                com.squareup.okhttp.RequestBody requestBody = com.squareup.okhttp.RequestBody.create(InitApplication.jsonMediaType, InitApplication.gson.toJson(body));
                // Accept-Language is built from the device locale, for example zh and CN give
                // zh-CN. A locale with no country gives a trailing hyphen, such as zh-.
                com.squareup.okhttp.Request request = new com.squareup.okhttp.Request.Builder()
                        .url("https://api.example/info/" + activity.infoId + "/review/")
                        .header("Accept", "application/json")
                        .header("Content-Type", "application/json")
                        .header("Authorization", InitApplication.getAuthorizationHeader()).header("Accept-Language", Locale.getDefault().getLanguage() + "-" + Locale.getDefault().getCountry())
                        .post(requestBody)
                        .build();
                Log.e("", InitApplication.gson.toJson(body));
                // The mention lists are cleared only by ReplySendCallback after a success, so a
                // failed send keeps them for another try.
                HttpClientUtil.enqueueRequest(request, new ReplySendCallback(this));
            } else {
                Toast.makeText(activity.getApplicationContext(), activity.getString(R.string.error_no_content), Toast.LENGTH_SHORT).show();
            }
            activity.keyBoardBar.a();
        } else {
            activity.showLoginDialog();
        }
    }
}
