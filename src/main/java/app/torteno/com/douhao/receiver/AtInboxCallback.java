package app.torteno.com.douhao.receiver;

import android.util.Log;

import app.torteno.com.douhao.pojo.InBoxMessagePOJO;
import app.torteno.com.douhao.tool.InitApplication;

import com.d.a.ai;
import com.d.a.ao;
import com.d.a.k;

import java.io.IOException;

import org.simple.eventbus.EventBus;

/**
 * Handles the reply to the size-1 mention inbox request queued by XGMessageReceiver. It mirrors
 * ReviewInboxCallback, so a change here likely belongs there as well.
 */
class AtInboxCallback implements k {
    final XGMessageReceiver receiver;

    AtInboxCallback(XGMessageReceiver receiver) {
        this.receiver = receiver;
    }

    @Override
    public void a(ai request, IOException e) {
        e.printStackTrace();
        Log.e("json", String.valueOf(e.getMessage()));

    }

    @Override
    public void a(ao response) throws IOException {
        // The body is read before the branch, so it is read on both paths.
        String responseStr = response.h().f();
        if (response.d()) {
            InBoxMessagePOJO inBoxMessagePOJO = InitApplication.gson.fromJson(responseStr, InBoxMessagePOJO.class);
            if(!inBoxMessagePOJO.getPayload().isEmpty() && inBoxMessagePOJO.getPayload().get(0).getFrom().getAvatarUrl() != null){
                InitApplication.currentUserId = inBoxMessagePOJO.getPayload().get(0).getFrom().getAvatarUrl().getSmall();
            }else{
                // An empty string instead of null, so a value from an earlier message never
                // lingers.
                InitApplication.currentUserId = "";
            }
            // Posted only after currentUserId is updated.
            EventBus.getDefault().post(0,"reciveXGmessage");
        } else {

            if (response.c() == 401) {
                Log.e("", "后台获取到推送但是401");
            }else if(response.c() == 502){
                Log.e("", "后台获取到推送但是服务器挂了");
            } else {
                Log.e("", "后台获取到推送但是" + response.c());
            }
        }
    }
}
