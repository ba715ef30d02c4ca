/*
 * Applies the same handling as the first authentication list callback, here for the retry request.
 * Results arrive either as an EventBus post of the grown friendList under "initAuthList" or as
 * handler messages. Message 200 carries the no-friend hint for an empty or null payload, 400
 * carries the server's error text, 401 flags an expired login, and 500 covers transport failures
 * and any other status.
 */
package app.torteno.com.douhao.activity;

import android.os.Bundle;
import android.os.Message;
import android.util.Log;

import app.torteno.com.douhao.R;
import app.torteno.com.douhao.pojo.FriendsAuthListPOJO;
import app.torteno.com.douhao.pojo.NullPayloadReturnPOJO;
import app.torteno.com.douhao.tool.HttpClientUtil;
import app.torteno.com.douhao.tool.InitApplication;

import java.io.IOException;

import org.simple.eventbus.EventBus;

class FriendAuthenticationListRetryCallback implements com.squareup.okhttp.Callback {
    final FriendAuthenticationActivity activity;

    FriendAuthenticationListRetryCallback(FriendAuthenticationActivity activity) {
        this.activity = activity;
    }


    @Override
    public void onFailure(com.squareup.okhttp.Request request, final IOException e) {
        e.printStackTrace();
        activity.handler.sendEmptyMessage(500);
    }

    @Override
    public void onResponse(com.squareup.okhttp.Response response) throws IOException {
        // Read before the status check because the body string can be consumed only once.
        String returnedData = response.body().string();
        if(response.isSuccessful()){
            Log.e("json",returnedData);
            FriendsAuthListPOJO friendsAuthListPOJO = InitApplication.gson.fromJson(returnedData,FriendsAuthListPOJO.class);

            if(friendsAuthListPOJO.getPayload() == null || friendsAuthListPOJO.getPayload().size() == 0){
                Bundle bundle = new Bundle();
                bundle.putString("msg",activity.getString(R.string.hint_no_friend_auth));

                Message msg = new Message();
                msg.setData(bundle);
                msg.what = 200;
                activity.handler.sendMessage(msg);
            }else {
                // The payload is added after whatever friendList already holds, and the whole list
                // is posted.
                activity.friendList.addAll(friendsAuthListPOJO.getPayload());
                EventBus.getDefault().post(activity.friendList,"initAuthList");
            }

        }else{
            if(response.code() == 400){
                NullPayloadReturnPOJO pojo = InitApplication.gson.fromJson(returnedData,NullPayloadReturnPOJO.class);
                Bundle bundle = new Bundle();
                bundle.putString("msg",pojo.getErrorMessage());

                Message msg = new Message();
                msg.setData(bundle);
                msg.what = 400;
                activity.handler.sendMessage(msg);
            }
            else if(response.code() == 401){

                activity.handler.sendEmptyMessage(401);

            }else{
                // Unexpected statuses log the raw body and show the generic network error.
                HttpClientUtil.logErrorMessage(returnedData);
                activity.handler.sendEmptyMessage(500);
            }
        }
    }
}
