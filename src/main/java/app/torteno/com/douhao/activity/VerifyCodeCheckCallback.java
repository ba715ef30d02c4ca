/*
 * Checks the entered verification code for NewAccountActivity and reports only through its
 * handler. A passing reply stores the returned phone number and token on the activity and sends 0,
 * which opens the name step. A rejection with a readable server message becomes 400 carrying that
 * message in the "msg" entry. Anything else becomes 500, which shows the network-error toast.
 */
package app.torteno.com.douhao.activity;

import android.os.Bundle;
import android.os.Message;
import android.util.Log;

import app.torteno.com.douhao.pojo.CheckVerifyCodePOJO;
import app.torteno.com.douhao.pojo.NullPayloadReturnPOJO;
import app.torteno.com.douhao.tool.HundredsDigitChecker;
import app.torteno.com.douhao.tool.InitApplication;

import java.io.IOException;

class VerifyCodeCheckCallback implements com.squareup.okhttp.Callback {

    final NewAccountActivity activity;

    VerifyCodeCheckCallback(NewAccountActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(com.squareup.okhttp.Response response) throws IOException {
        String jsonString = response.body().string();
        Log.e("验证完验证码", "" + response.code());
        if (response.isSuccessful()) {
            CheckVerifyCodePOJO checkVerifyCodePOJO = InitApplication.gson.fromJson(jsonString, CheckVerifyCodePOJO.class);
            // isSuccessful() being true is not enough: errorCode must also pass isHundredsDigitOne, otherwise
            // the server message is shown as a 400.
            if (HundredsDigitChecker.isHundredsDigitOne(checkVerifyCodePOJO.getErrorCode())) {
                // 成功验证的话
                activity.phoneNumber = checkVerifyCodePOJO.getPayload().getPhoneNumber();
                // Both fields are written before sendEmptyMessage(0) because
                // NewAccountMessageHandler reads phoneNumber and verifyCode when it handles 0.
                activity.verifyCode = checkVerifyCodePOJO.getPayload().getToken();
                activity.handler.sendEmptyMessage(0);
            } else {
                Bundle bundle = new Bundle();
                bundle.putString("msg", checkVerifyCodePOJO.getErrorMessage());
                Message message = new Message();
                // The handler toasts the "msg" entry for what 400.
                message.what = 400;
                message.setData(bundle);
                activity.handler.sendMessage(message);
            }
        } else {
            // When isSuccessful() is false, only a 400 has its message parsed. Every other code, 401
            // included, is reported as 500.
            if(response.code() == 400){
                // An error body is parsed as NullPayloadReturnPOJO only to get its errorMessage.
                NullPayloadReturnPOJO nullPayloadReturnPOJO = InitApplication.gson.fromJson(jsonString, NullPayloadReturnPOJO.class);
                Bundle bundle = new Bundle();
                bundle.putString("msg", nullPayloadReturnPOJO.getErrorMessage());
                Message message = new Message();
                message.what = 400;
                message.setData(bundle);
                activity.handler.sendMessage(message);
            }else{
                // 500错误
                activity.handler.sendEmptyMessage(500);
            }
        }
    }

    @Override
    public void onFailure(com.squareup.okhttp.Request request, IOException e) {
        // A network failure uses the same 500 code as unparsed HTTP errors, so both show the same
        // network-error toast.
        activity.handler.sendEmptyMessage(500);
        e.printStackTrace();
    }
}
