/*
 * Handles the reply to saving the user's self-introduction from SettingUserActivity. On success it
 * closes the progress dialog, stores activity.currentIntroduce under "introduce" and finishes the
 * activity. Other outcomes go to the handler as 400 with the server message, as 401 followed by a
 * login redirect, or as 500.
 */
package app.torteno.com.douhao.activity;

import android.os.Bundle;
import android.os.Message;
import android.util.Log;

import app.torteno.com.douhao.pojo.NullPayloadReturnPOJO;
import app.torteno.com.douhao.tool.InitApplication;

import java.io.IOException;

class IntroduceSaveCallback implements com.squareup.okhttp.Callback {
    private final  SettingUserActivity activity;
    IntroduceSaveCallback(SettingUserActivity activity)
    { this.activity = activity;}
    @Override
    public void onFailure(com.squareup.okhttp.Request request, IOException e) {
        activity.handler.sendEmptyMessage(500);
        e.printStackTrace();
    }
    @Override
    public void onResponse(com.squareup.okhttp.Response response) throws IOException{
        // An OkHttp body can be read only once; it is read here so the error branches can parse or
        // log it.
        String s = response.body().string();
        if(response.isSuccessful()){
            //自我介绍上传成功
            if(activity.progressDialog!=null){activity.progressDialog.dismiss();}
            // The stored value is the text held on the activity; the response body is not parsed
            // on success.
            InitApplication.editor.putString("introduce",activity.currentIntroduce);
            InitApplication.editor.commit();
            // finish() comes after commit(), so the introduction is persisted before the screen
            // closes.
            activity.finish();
        }else if(response.code()==400){
            //自我介绍上传失败
            NullPayloadReturnPOJO nullPayloadReturnPOJO= InitApplication.gson.fromJson(s,NullPayloadReturnPOJO.class);
            Bundle bundle = new Bundle();
            bundle.putString("msg",nullPayloadReturnPOJO.getErrorMessage());
            Message message = new Message();
            message.what=400;
            message.setData(bundle);
            activity.handler.sendMessage(message);
        }else if(response.code()==401){
            activity.handler.sendEmptyMessage(401);
            InitApplication.redirectToLogin(activity.getApplicationContext());
        }else{
            //其他未考虑到的情况
            activity.handler.sendEmptyMessage(500);
            // Logs the code followed by the body, so status 502 with body "x" logs "502x".
            Log.e("",response.code()+s);
        }
    }
}
