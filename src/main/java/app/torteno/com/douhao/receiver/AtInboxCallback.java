/*
 * Handles the response to an asynchronous OkHttp request for inbox messages. On a 2xx reply it
 * parses the JSON body with the shared Gson instance. It then stores the small avatar URL of the
 * first message's sender in InitApplication.currentUserId and posts an EventBus event tagged
 * "reciveXGmessage". Transport failures and non-2xx codes are only logged.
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

class AtInboxCallback implements Callback {
    final XGMessageReceiver receiver;

    AtInboxCallback(XGMessageReceiver receiver) {
        this.receiver = receiver;
    }

    @Override
    public void onFailure(Request request, IOException e) {
        e.printStackTrace();
        Log.e("json", String.valueOf(e.getMessage()));

    }

    @Override
    public void onResponse(Response response) throws IOException {
        // The body is read before the status check so that it is consumed on every path; string()
        // loads the whole body into memory and closes it.
        String responseStr = response.body().string();
        if (response.isSuccessful()) {
            InBoxMessagePOJO inBoxMessagePOJO = InitApplication.gson.fromJson(responseStr, InBoxMessagePOJO.class);
            // Both guards must hold before the first entry is read: an empty payload, or a sender
            // with no avatar, leaves currentUserId as "" instead of the URL.
            if(!inBoxMessagePOJO.getPayload().isEmpty() && inBoxMessagePOJO.getPayload().get(0).getFrom().getAvatarUrl() != null){
                InitApplication.currentUserId = inBoxMessagePOJO.getPayload().get(0).getFrom().getAvatarUrl().getSmall();
            }else{
                InitApplication.currentUserId = "";
            }
            // The event carries the value 0; the tag "reciveXGmessage" picks out which subscribers
            // receive it. It is posted whether or not an avatar URL was found.
            EventBus.getDefault().post(0,"reciveXGmessage");
        } else {

            // On a non-2xx reply the code only logs, with separate messages for 401, 502 and any
            // other code; currentUserId keeps its old value and no event is posted.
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
