/*
 * Handles the inbox response in the same way as AtInboxCallback. A 2xx reply is parsed into
 * InBoxMessagePOJO with the shared Gson. The first sender's small avatar URL, or "", is written to
 * InitApplication.currentUserId, and an event tagged "reciveXGmessage" is posted. Failures and
 * other status codes are only logged.
 */
package app.torteno.com.douhao.receiver;

import android.util.Log;

import app.torteno.com.douhao.pojo.InBoxMessagePOJO;
import app.torteno.com.douhao.tool.InitApplication;

import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;
import com.squareup.okhttp.Callback;

import java.io.IOException;

import org.simple.eventbus.EventBus;

class ReviewInboxCallback implements Callback {
    final XGMessageReceiver receiver;

    ReviewInboxCallback(XGMessageReceiver receiver) {
        this.receiver = receiver;
    }

    @Override
    public void onFailure(Request request, IOException e) {
        e.printStackTrace();
        Log.e("json", String.valueOf(e.getMessage()));

    }

    @Override
    public void onResponse(Response response) throws IOException {
        // The body is read once, up front, because string() consumes and closes it; the same text
        // is then used only on the success path.
        String responseStr = response.body().string();

        if (response.isSuccessful()) {
            InBoxMessagePOJO inBoxMessagePOJO = InitApplication.gson.fromJson(responseStr, InBoxMessagePOJO.class);

            // Reads the first payload entry with no emptiness check, unlike AtInboxCallback; only
            // a missing avatar object falls back to an empty currentUserId.
            if(inBoxMessagePOJO.getPayload().get(0).getFrom().getAvatarUrl() != null){
                InitApplication.currentUserId = inBoxMessagePOJO.getPayload().get(0).getFrom().getAvatarUrl().getSmall();
            }else{
                InitApplication.currentUserId = "";
            }
            // Subscribers to this tag see the same event as those fed by AtInboxCallback, so they
            // cannot tell which request triggered it.
            EventBus.getDefault().post(0,"reciveXGmessage");

        } else {
            // A 401, a 502 or any other code is only logged; nothing is updated and no event is
            // sent.
            if (response.code() == 401) {
                Log.e("", "后台获取到推送但是401");
            }else if(response.code() == 502){
                Log.e("", "后台获取到推送但是服务器挂了");
            } else {
                Log.e("", "后台获取到推送但是" + response.code());
            }
        }
    }
}
