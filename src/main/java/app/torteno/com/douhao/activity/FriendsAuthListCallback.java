/*
 * Checks MainActivity's pending friend requests and signals the navigation bar when any were
 * received. A successful reply is parsed into FriendsAuthListPOJO and scanned for an entry that
 * was not sent by this user. An HTTP 400 forwards the server's errorMessage to the handler as what
 * 400. A 401 sends 401 and redirects to login, a network failure sends 500, and other codes are
 * only logged.
 */
package app.torteno.com.douhao.activity;

import android.os.Bundle;
import android.os.Message;
import android.util.Log;

import app.torteno.com.douhao.pojo.FriendsAuthListPOJO;
import app.torteno.com.douhao.pojo.NullPayloadReturnPOJO;
import app.torteno.com.douhao.tool.InitApplication;

import java.io.IOException;

import org.simple.eventbus.EventBus;

class FriendsAuthListCallback implements com.squareup.okhttp.Callback {

    final MainActivity activity;

    FriendsAuthListCallback(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFailure(com.squareup.okhttp.Request request, IOException e) {
        e.printStackTrace();
        activity.handler.sendEmptyMessage(500);
    }

    @Override
    public void onResponse(com.squareup.okhttp.Response response) throws IOException {
        String jsonString = response.body().string();
        if(response.isSuccessful()) {
            Log.e("json", jsonString);
            FriendsAuthListPOJO friendsAuthListPOJO = InitApplication.gson.fromJson(jsonString,
                    FriendsAuthListPOJO.class);
            // A missing or empty payload returns early, so no "getAuthMessage" event is posted.
            if(friendsAuthListPOJO.getPayload() == null || friendsAuthListPOJO.getPayload().size() == 0){
                return;
            }
            // 遍历，查找收到的好友申请
            for(int i=0; i<(friendsAuthListPOJO.getPayload().size()); i++){
                if(!(friendsAuthListPOJO.getPayload().get(i)).isIsSend()){
                    // 如果收到了好友请求，navigationbar显示小点点
                    EventBus.getDefault().post(friendsAuthListPOJO.getPayload().size(),"getAuthMessage");
                    break;
                }
            }
        }else{
            if(response.code() == 400){
                NullPayloadReturnPOJO nullPayloadReturnPOJO = InitApplication.gson.fromJson(jsonString,
                        NullPayloadReturnPOJO.class);
                Bundle bundle = new Bundle();
                bundle.putString("msg", nullPayloadReturnPOJO.getErrorMessage());
                Message message = new Message();
                message.setData(bundle);
                message.what = 400;
                activity.handler.sendMessage(message);
            }else if(response.code() == 401){
                // The 401 message is queued on the handler before the redirect to login starts.
                activity.handler.sendEmptyMessage(401);
                InitApplication.redirectToLogin(activity.getApplicationContext());
            }else{
                Log.e("", response.code() + jsonString);
            }
        }
    }
}
