/*
 * Handles the reply to the friend authentication list request and reports every outcome to the
 * activity through its handler or EventBus, rather than touching views directly. A non-empty
 * payload is appended to activity.friendList and the list is posted under the "initAuthList" tag.
 * An empty or missing payload becomes message 200 carrying the no-friend hint. Server errors map
 * to message 400 with the server's text, to 401, or to 500, and a transport failure also becomes
 * 500.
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

class FriendAuthenticationListCallback implements com.squareup.okhttp.Callback {
    final FriendAuthenticationActivity activity;

    FriendAuthenticationListCallback(FriendAuthenticationActivity activity) {
        this.activity = activity;
    }


    @Override
    public void onFailure(com.squareup.okhttp.Request request, final IOException e) {
        activity.handler.sendEmptyMessage(500);
        e.printStackTrace();
    }

    @Override
    public void onResponse(com.squareup.okhttp.Response response) throws IOException {
        // The body is read once up front, since both branches need it.
        String returnedData = response.body().string();

        if(response.isSuccessful()){
            Log.e("json",returnedData);
            FriendsAuthListPOJO friendsAuthListPOJO = InitApplication.gson.fromJson(returnedData,FriendsAuthListPOJO.class);

            // A null payload and an empty one are treated the same, so neither reaches friendList.
            if(friendsAuthListPOJO.getPayload() == null || friendsAuthListPOJO.getPayload().size() == 0){
                Bundle bundle = new Bundle();
                bundle.putString("msg",activity.getString(R.string.hint_no_friend_auth));

                Message msg = new Message();
                msg.setData(bundle); //利用handler更改界面相关信息
                msg.what = 200;
                activity.handler.sendMessage(msg);
            }else{
                // Appends rather than replaces, so entries already in friendList stay.
                activity.friendList.addAll(friendsAuthListPOJO.getPayload());
                EventBus.getDefault().post(activity.friendList,"initAuthList");
            }

        }else{
            if(response.code() == 400){

                // Only a 400 body is parsed for an error message; other failing statuses are
                // logged raw.
                NullPayloadReturnPOJO pojo = InitApplication.gson.fromJson(returnedData, NullPayloadReturnPOJO.class);
                Bundle bundle = new Bundle();
                bundle.putString("msg",pojo.getErrorMessage()); //利用handler更改界面相关信息
                Message msg = new Message();
                msg.setData(bundle);
                msg.what = 400;
                activity.handler.sendMessage(msg);
            }else if(response.code() == 401){
                activity.handler.sendEmptyMessage(401);
            }else{
                HttpClientUtil.logErrorMessage(returnedData);
                activity.handler.sendEmptyMessage(500);
            }
        }
    }
}
