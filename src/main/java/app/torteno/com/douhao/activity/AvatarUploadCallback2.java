/*
 * Handles the server reply to an avatar upload started from SettingUserActivity, and reports every
 * outcome to the activity's handler as a message code. A transport failure, a rejected error code
 * or an unlisted status sends 500. Status 400 sends 400 with the server's error text under "msg",
 * and 401 sends 401 and then redirects to login. On an accepted reply it stores the big, middle
 * and small avatar URLs, posts the local image Uri under "setImageInSettingUserActivity" and sends
 * 0 last.
 */
package app.torteno.com.douhao.activity;

import android.net.Uri;
import android.os.Bundle;
import android.os.Message;
import android.util.Log;

import app.torteno.com.douhao.pojo.NullPayloadReturnPOJO;
import app.torteno.com.douhao.pojo.UserAvatarPOJO;
import app.torteno.com.douhao.tool.HundredsDigitChecker;
import app.torteno.com.douhao.tool.InitApplication;

import java.io.IOException;

import org.simple.eventbus.EventBus;

class AvatarUploadCallback2 implements com.squareup.okhttp.Callback {
    private final SettingUserActivity activity;
    /**
     * filePath is the local image path; it is later turned into the Uri that is posted for
     * display.
     */
    private final String filePath;AvatarUploadCallback2(SettingUserActivity activity,String filePath){this.activity = activity;this.filePath = filePath;}
    @Override
    public void onFailure(com.squareup.okhttp.Request request,IOException e) {
        activity.handler.sendEmptyMessage(500);
        e.printStackTrace();
    }
    @Override
    public void onResponse(com.squareup.okhttp.Response response)throws IOException{
        // An OkHttp body can be read only once, so it is read here up front; every branch uses it,
        // either to parse it or to log it.
        String s = response.body().string();
        if(response.isSuccessful()){
            //更新头像成功
            UserAvatarPOJO userAvatarPOJO = InitApplication.gson.fromJson(s,UserAvatarPOJO.class);
            // Only when HundredsDigitChecker accepts the error code are the URLs stored and
            // message 0 sent. Otherwise the handler gets 500, so the dialog closes.
            if(HundredsDigitChecker.isHundredsDigitOne(userAvatarPOJO.getErrorCode())){
                Log.e("头像更新成功",s);
                InitApplication.editor.putString("avatarUrlBig",userAvatarPOJO.getPayload().getAvatarUrl().getBig());
                InitApplication.editor.putString("avatarUrlMiddle",userAvatarPOJO.getPayload().getAvatarUrl().getMiddle());
                InitApplication.editor.putString("avatarUrlSmall",userAvatarPOJO.getPayload().getAvatarUrl().getSmall());
                // commit() writes the three URLs before the UI is told about the new avatar.
                InitApplication.editor.commit();
                Uri uri = Uri.parse("file://"+filePath);
                //让头像在设置界面显示
                EventBus.getDefault().post(uri,"setImageInSettingUserActivity");
                activity.handler.sendEmptyMessage(0);
            }else{
                activity.handler.sendEmptyMessage(500);
            }
        }else if(response.code()==400){
            // A 400 body is parsed as NullPayloadReturnPOJO, and its error message travels in the
            // bundle under "msg".
            NullPayloadReturnPOJO nullPayloadReturnPOJO = InitApplication.gson.fromJson(s,NullPayloadReturnPOJO.class);
            Bundle bundle = new Bundle();
            bundle.putString("msg",nullPayloadReturnPOJO.getErrorMessage());
            Message message = new Message();
            message.what=400;
            message.setData(bundle);
            activity.handler.sendMessage(message);
        }else if(response.code()==401){
            // The 401 message is queued before the redirect, so the activity is told before login
            // opens.
            activity.handler.sendEmptyMessage(401);
            InitApplication.redirectToLogin(activity.getApplicationContext());
        }else{
            //其他错误
            activity.handler.sendEmptyMessage(500);
            Log.e("ERROR","头像更新错误，"+response.code()+s);
        }

    }
}
