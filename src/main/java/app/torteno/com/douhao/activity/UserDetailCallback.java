/*
 * Handles the reply to fetching the current user's details for SettingUserActivity. A successful
 * body is parsed into GetUserDetailPOJO, saved through InitApplication.saveUserDetail, and
 * announced under "updateUserInfo" so the screen can refresh. A 400 reply passes the server
 * message to the handler, 401 sends 401 and then redirects to login, and a transport failure sends
 * 500.
 */
package app.torteno.com.douhao.activity;

import android.os.Bundle;
import android.os.Message;
import android.util.Log;

import app.torteno.com.douhao.pojo.GetUserDetailPOJO;
import app.torteno.com.douhao.pojo.NullPayloadReturnPOJO;
import app.torteno.com.douhao.tool.InitApplication;

import java.io.IOException;

import org.simple.eventbus.EventBus;

class UserDetailCallback implements com.squareup.okhttp.Callback {
    private final SettingUserActivity activity;UserDetailCallback(SettingUserActivity activity){this.activity = activity;}
    @Override
    public void onResponse(com.squareup.okhttp.Response response)throws IOException{
        String s = response.body().string();
        // The full body is logged before the status is checked, so error replies are logged too.
        Log.e("获取返回的用户信息",s);
        if(response.isSuccessful()){
            //恭喜，获取了用户信息
            GetUserDetailPOJO getUserDetailPOJO=new GetUserDetailPOJO();
            // The gson result replaces the empty instance created just before.
            getUserDetailPOJO=InitApplication.gson.fromJson(s,GetUserDetailPOJO.class);
            //保存用户信息
            InitApplication.saveUserDetail(getUserDetailPOJO);
            //更新个人信息界面
            EventBus.getDefault().post(0,"updateUserInfo");

        }else if(response.code()==400){
            NullPayloadReturnPOJO nullPayloadReturnPOJO= InitApplication.gson.fromJson(s,NullPayloadReturnPOJO.class);
            Bundle bundle = new Bundle();
            bundle.putString("msg",nullPayloadReturnPOJO.getErrorMessage());
            Message message = new Message();
            message.what=400;
            message.setData(bundle);
            // The server's error text reaches the handler through the bundle key "msg".
            activity.handler.sendMessage(message);
        }else if(response.code()==401){
            activity.handler.sendEmptyMessage(401);
            // The 401 message is queued before the redirect to login.
            InitApplication.redirectToLogin(activity.getApplicationContext());
        }
    }

    @Override
    public void onFailure(com.squareup.okhttp.Request request,IOException e) {
        e.printStackTrace();
        activity.handler.sendEmptyMessage(500);
    }
}
