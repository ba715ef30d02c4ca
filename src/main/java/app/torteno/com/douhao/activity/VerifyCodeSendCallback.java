/*
 * Handles the reply to a request to send a verification code for NewAccountActivity. An accepted
 * send sets canSendCode, starts TimerService for a countdown and shows the server's message. A
 * rejected send clears codeSent, which keeps NewAccountInputWatcher from enabling verification.
 * Results reach the screen only as handler messages 400 and 500, which NewAccountMessageHandler
 * turns into toasts.
 */
package app.torteno.com.douhao.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.util.Log;

import app.torteno.com.douhao.pojo.NullPayloadReturnPOJO;
import app.torteno.com.douhao.service.TimerService;
import app.torteno.com.douhao.tool.HundredsDigitChecker;
import app.torteno.com.douhao.tool.InitApplication;

import java.io.IOException;

class VerifyCodeSendCallback implements com.squareup.okhttp.Callback {

    final NewAccountActivity activity;

    VerifyCodeSendCallback(NewAccountActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(com.squareup.okhttp.Response response) throws IOException {
        String jsonString = response.body().string();
        Log.e("验证码发送结果", jsonString);
        // The body is parsed only for the success path and the 400 path, because both show its
        // errorMessage.
        NullPayloadReturnPOJO nullPayloadReturnPOJO = (response.isSuccessful() || response.code() == 400)
                ? InitApplication.gson.fromJson(jsonString, NullPayloadReturnPOJO.class) : null;
        if (response.isSuccessful()) {
            // A 2xx reply is accepted only when its errorCode also passes isHundredsDigitOne.
            if (HundredsDigitChecker.isHundredsDigitOne(nullPayloadReturnPOJO.getErrorCode())) {
                activity.canSendCode = true;
                // 验证码发送成功，开始倒计时
                activity.serviceIntent = new Intent(activity.getApplicationContext(), TimerService.class);
                // The countdown length is passed as the "count" extra, here 90. The intent is kept
                // in activity.serviceIntent, so the activity keeps a reference to the running
                // timer.
                activity.serviceIntent.putExtra("count", 90);
                activity.startService(activity.serviceIntent);
                Bundle bundle = new Bundle();
                bundle.putString("msg", nullPayloadReturnPOJO.getErrorMessage());
                Message message = new Message();
                // The success path also uses what 400, because that is the code whose handler
                // toasts the bundle's "msg"; the server's success text is shown the same way as
                // errors.
                message.what = 400;
                message.setData(bundle);
                activity.handler.sendMessage(message);
            } else {
                // A 2xx reply whose errorCode fails the check is treated like a 400: codeSent is
                // cleared and the server message is toasted.
                activity.codeSent = false;
                // 不然弹出
                Bundle bundle = new Bundle();
                bundle.putString("msg", nullPayloadReturnPOJO.getErrorMessage());
                Message message = new Message();
                message.what = 400;
                message.setData(bundle);
                activity.handler.sendMessage(message);
            }
        } else {
            if(response.code() == 400){
                activity.codeSent = false;
                Bundle bundle = new Bundle();
                bundle.putString("msg", nullPayloadReturnPOJO.getErrorMessage());
                Message message = new Message();
                message.what = 400;
                message.setData(bundle);
                activity.handler.sendMessage(message);
            }else{
                // 为500错误啦
                activity.handler.sendEmptyMessage(500);
            }
        }
    }

    @Override
    public void onFailure(com.squareup.okhttp.Request request, IOException e) {
        // A network failure clears codeSent before reporting 500, so a six-character code cannot
        // enable verification after a failed send.
        activity.codeSent = false;
        activity.handler.sendEmptyMessage(500);
        e.printStackTrace();
    }
}
