/*
 * Handles the reply to an avatar upload made from MainActivity. A valid reply stores the big,
 * middle and small avatar URLs in preferences, posts the local image under
 * "setImageInSettingUserActivity" and sends message 0 to the activity's handler. Network failures
 * and most HTTP errors post a bad-internet toast event to the settings screen, while a 401 is only
 * logged.
 */
package app.torteno.com.douhao.activity;

import android.net.Uri;
import android.util.Log;

import app.torteno.com.douhao.R;
import app.torteno.com.douhao.pojo.UserAvatarPOJO;
import app.torteno.com.douhao.tool.HundredsDigitChecker;
import app.torteno.com.douhao.tool.InitApplication;

import java.io.IOException;

import org.simple.eventbus.EventBus;

class AvatarUploadCallback implements com.squareup.okhttp.Callback {

    final MainActivity activity;
    final String avatarPath;

    AvatarUploadCallback(MainActivity activity, String avatarPath) {
        this.activity = activity;
        this.avatarPath = avatarPath;
    }

    @Override
    public void onFailure(com.squareup.okhttp.Request request, IOException e) {
        EventBus.getDefault().post(activity.getResources().getString(R.string.error_bad_internet),"toastInSettingUserActivity");
        e.printStackTrace();
    }

    @Override
    public void onResponse(com.squareup.okhttp.Response response) throws IOException {
        String jsonString = response.body().string();
        // This checks for exactly 200 rather than isSuccessful(), so any other 2xx code falls into
        // the else branch and posts the bad-internet toast.
        if(response.code() == 200){
            UserAvatarPOJO userAvatarPOJO = InitApplication.gson.fromJson(jsonString, UserAvatarPOJO.class);
            // A 200 whose errorCode fails isHundredsDigitOne does nothing: it stores nothing,
            // posts no event and sends no handler message.
            if(HundredsDigitChecker.isHundredsDigitOne(userAvatarPOJO.getErrorCode())){
                Log.e("头像更新成功", jsonString);
                InitApplication.editor.putString("avatarUrlBig", userAvatarPOJO.getPayload().getAvatarUrl().getBig());
                InitApplication.editor.putString("avatarUrlMiddle", userAvatarPOJO.getPayload().getAvatarUrl().getMiddle());
                InitApplication.editor.putString("avatarUrlSmall", userAvatarPOJO.getPayload().getAvatarUrl().getSmall());
                InitApplication.editor.commit();
                Uri setImageUri = Uri.parse("file://" + avatarPath);
                EventBus.getDefault().post(setImageUri,"setImageInSettingUserActivity");
                activity.handler.sendEmptyMessage(0);
            }
        }else{
            if(response.code() == 401){
                Log.e("ERROR", "头像更新401，" + jsonString);
            }else{
                EventBus.getDefault().post(activity.getResources().getString(R.string.error_bad_internet),"toastInSettingUserActivity");
                Log.e("ERROR", "头像更新错误，" + response.code());
            }
        }
    }
}
