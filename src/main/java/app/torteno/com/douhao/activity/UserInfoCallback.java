/*
 * Processes the signed-in user's profile reply for MainActivity. On success it parses
 * GetUserDetailPOJO, sets the phone number and caches the profile in InitApplication.userDetail
 * and through saveUserDetail. It then posts "regRongyun" with the stored account id unless
 * InitApplication.busy is set, posts "logined" and calls loadPendingFriends. A network failure
 * sends 500 to the handler.
 */
package app.torteno.com.douhao.activity;

import android.util.Log;

import app.torteno.com.douhao.pojo.GetUserDetailPOJO;
import app.torteno.com.douhao.tool.InitApplication;

import java.io.IOException;

import org.simple.eventbus.EventBus;

class UserInfoCallback implements com.squareup.okhttp.Callback {

    final MainActivity activity;

    UserInfoCallback(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFailure(com.squareup.okhttp.Request request, IOException e) {
        activity.handler.sendEmptyMessage(500);
        e.printStackTrace();
    }

    @Override
    public void onResponse(com.squareup.okhttp.Response response) throws IOException {
        String jsonString = response.body().string();
        Log.e("获取返回的用户信息", jsonString);
        if(response.isSuccessful()){
            GetUserDetailPOJO userDetailPOJO = InitApplication.gson.fromJson(jsonString, GetUserDetailPOJO.class);
            // The phone number comes from preferences, not from the reply; a missing entry gives
            // "".
            userDetailPOJO.setPhoneNumber(InitApplication.preferences.getString("phoneNumber", ""));
            InitApplication.userDetail = userDetailPOJO;
            InitApplication.saveUserDetail(userDetailPOJO);
            if(!InitApplication.busy) {
                EventBus.getDefault().post(InitApplication.preferences.getString("accountId", ""), "regRongyun");
            }
            EventBus.getDefault().post(0, "logined");
            // Pending friends load only after a successful profile reply, so the friend-request
            // check follows login.
            activity.loadPendingFriends();
        }else{
            if(response.code() == 401){
                // A 401 asks for a new login only while loggedIn is true and tokenRefreshed is
                // false. Other failed codes are ignored.
                if(InitApplication.loggedIn && !InitApplication.tokenRefreshed) {
                    EventBus.getDefault().post(0, "reLoginInMain");
                }
            }
        }
    }
}
