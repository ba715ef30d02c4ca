/*
 * Loads one page of friend-authentication requests for the activity reached through
 * FriendRequestScrollListener. A non-empty page is appended to activity.friendList, page is
 * incremented, and the whole list is posted under "initAuthList". An empty or null page sends
 * what=200 with a hint string in "msg". Errors use the shared codes: 500 on transport failure, 400
 * with the server message, and 401 followed by a login redirect.
 */
package app.torteno.com.douhao.activity;

import android.os.Bundle;
import android.os.Message;
import android.util.Log;

import app.torteno.com.douhao.R;
import app.torteno.com.douhao.pojo.FriendsAuthListPOJO;
import app.torteno.com.douhao.pojo.NullPayloadReturnPOJO;
import app.torteno.com.douhao.tool.InitApplication;

import java.io.IOException;

import org.simple.eventbus.EventBus;

class FriendsAuthCallback implements com.squareup.okhttp.Callback {
    private final FriendRequestScrollListener owner;FriendsAuthCallback(FriendRequestScrollListener owner){this.owner = owner;}
    @Override
    public void onFailure(com.squareup.okhttp.Request request,IOException e) {
        e.printStackTrace();
        owner.activity.handler.sendEmptyMessage(500);
    }

    @Override
    public void onResponse(com.squareup.okhttp.Response response)throws IOException{
        // An OkHttp body can be read only once, so it is read here before branching; each branch
        // either parses it or logs it.
        String s = response.body().string();

        if(response.isSuccessful()){
            //获取好友认证列表成功
            Log.e("json",s);
            FriendsAuthListPOJO friendsAuthListPOJO=InitApplication.gson.fromJson(s,FriendsAuthListPOJO.class);
            // A null or empty payload sends what=200 with a hint, and page does not advance.
            if(friendsAuthListPOJO.getPayload()==null||friendsAuthListPOJO.getPayload().size()==0){
                Bundle bundle=new Bundle();
                bundle.putString("msg", owner.activity.getString(R.string.hint_no_friend_auth));
                Message message = new Message();
                message.setData(bundle);
                message.what=200;
                owner.activity.handler.sendMessage(message);
            }else{
                // Each page is appended to friendList, and the whole list is posted each time.
                owner.activity.friendList.addAll(friendsAuthListPOJO.getPayload());
                // page grows by one only for a non-empty page; transport failures and error
                // statuses leave it unchanged as well.
                owner.activity.page++;
                //更新列表
                EventBus.getDefault().post(owner.activity.friendList,"initAuthList");
            }
        }else if(response.code()==400){
            //格式错误
            NullPayloadReturnPOJO nullPayloadReturnPOJO=InitApplication.gson.fromJson(s,NullPayloadReturnPOJO.class);
            Bundle bundle=new Bundle();
            bundle.putString("msg",nullPayloadReturnPOJO.getErrorMessage());
            Message message = new Message();
            message.setData(bundle);
            message.what=400;
            owner.activity.handler.sendMessage(message);
        }else if(response.code()==401){

            // The 401 message is queued before the redirect to login.
            owner.activity.handler.sendEmptyMessage(401);
            InitApplication.redirectToLogin(owner.activity.getApplicationContext());
        }
        else{
            //其他错误
            Log.e("",response.code()+s);
        }

    }
}
