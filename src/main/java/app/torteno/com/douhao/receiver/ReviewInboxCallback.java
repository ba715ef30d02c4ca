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
 * Handles the reply to the size-1 review inbox request queued by XGMessageReceiver. The receiver
 * reference is stored but never read here.
 */
class ReviewInboxCallback implements k {
    final XGMessageReceiver receiver;

    ReviewInboxCallback(XGMessageReceiver receiver) {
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

            if(inBoxMessagePOJO.getPayload().get(0).getFrom().getAvatarUrl() != null){
                InitApplication.currentUserId = inBoxMessagePOJO.getPayload().get(0).getFrom().getAvatarUrl().getSmall();
            }else{
                // When there is no avatar this stores an empty string, not null, so a value from
                // an earlier message is always replaced.
                InitApplication.currentUserId = "";
            }
            // Posted after currentUserId is set, so subscribers see the new value.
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
