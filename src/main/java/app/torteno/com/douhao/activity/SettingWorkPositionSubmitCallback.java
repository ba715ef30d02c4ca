/*
 * Handles the work position submit reply, storing the accepted position and keeping the cached
 * user detail in step with it. On success the position and fixed flag go to shared preferences
 * under the POSITION_ keys and the handler gets message 200. Two EventBus posts follow: the
 * position on "setWorkPosition" and 0 on "updateUserInfo". Errors reach the user through handler
 * messages 400, 401 and 500, or through a fixed text on the "toastSettingUserWorkOrganization" tag
 * when the code check fails.
 */
package app.torteno.com.douhao.activity;

import android.os.Bundle;
import android.os.Message;
import android.util.Log;

import app.torteno.com.douhao.pojo.NullPayloadReturnPOJO;
import app.torteno.com.douhao.pojo.sub.UserDescriptionEntity;
import app.torteno.com.douhao.tool.HundredsDigitChecker;
import app.torteno.com.douhao.tool.InitApplication;

import java.io.IOException;

import org.simple.eventbus.EventBus;

/**
 * Handles the reply to submitting the work position. Success needs code() to be exactly 200, and a
 * 401 also redirects to login.
 */
class SettingWorkPositionSubmitCallback implements  com.squareup.okhttp.Callback {
    final SettingUserWorkPositionActivity activity;

    SettingWorkPositionSubmitCallback(SettingUserWorkPositionActivity activity) {
        this.activity = activity;
    }


    @Override
    public void onFailure(com.squareup.okhttp.Request request, final IOException e) {
        // A transport failure only sends message 500, with no stack trace printed.
        activity.handler.sendEmptyMessage(500);
    }

    @Override
    public void onResponse(com.squareup.okhttp.Response response) throws IOException {
        String data = response.body().string();
        if(response.code() == 200){
            NullPayloadReturnPOJO pojo = InitApplication.gson.fromJson(data,NullPayloadReturnPOJO.class);
            if(HundredsDigitChecker.isHundredsDigitOne(pojo.getErrorCode())){
                InitApplication.editor.putString("POSITION_desc", activity.selectedPosition);
                InitApplication.editor.putBoolean("POSITION_fix",activity.isFixed);
                InitApplication.editor.commit();
                activity.handler.sendEmptyMessage(200);

                // The cache is updated only when user detail has been loaded. A missing
                // description is created with a new POSITION entry, so the setters below have an
                // object to write to.
                if (InitApplication.userDetail != null) {
                    if (InitApplication.userDetail.getPayload().getUserDescription() == null) {
                        InitApplication.userDetail.getPayload().setUserDescription
                                (new UserDescriptionEntity());
                        InitApplication.userDetail.getPayload().getUserDescription()
                                .setPOSITION((new UserDescriptionEntity()).new POSITIONEntity());
                    }
                    InitApplication.userDetail.getPayload().getUserDescription()
                            .getPOSITION().setFix(activity.isFixed);
                    InitApplication.userDetail.getPayload().getUserDescription()
                            .getPOSITION().setDesc(activity.selectedPosition);

                }
                EventBus.getDefault().post(activity.selectedPosition,"setWorkPosition");
                EventBus.getDefault().post(0,"updateUserInfo");
                Log.e("提交结果",data);
                activity.finish();
            }else {
                // This is sent on the organization screen's toast tag, with a fixed text rather
                // than the server's message.
                EventBus.getDefault().post("提交信息错误","toastSettingUserWorkOrganization");
            }
        }else if(response.code() == 400){
            NullPayloadReturnPOJO pojo = InitApplication.gson.fromJson(data,NullPayloadReturnPOJO.class);
            Bundle bundle = new Bundle();
            bundle.putString("msg",pojo.getErrorMessage());

            Message msg = new Message();
            msg.what = 400;
            msg.setData(bundle);

            activity.handler.sendMessage(msg);
        }else if(response.code() == 401){
            activity.handler.sendEmptyMessage(401);
            InitApplication.redirectToLogin(activity.getApplicationContext());
        }else {
            activity.handler.sendEmptyMessage(500);
            // Other statuses are logged with the code and the body.
            Log.e("",response.code()+ data);
        }


    }
}
