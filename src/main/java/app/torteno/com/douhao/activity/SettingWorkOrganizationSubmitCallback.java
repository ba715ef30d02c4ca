/*
 * Handles the reply to submitting the work organization. An accepted reply stores the selected
 * description and fixed flag in shared preferences under the ATTACHED_ keys. It then sends message
 * 200, posts the description on the "setWorkOrganization" tag and closes the activity. A rejected
 * code inside a successful reply, or an HTTP 400, becomes message 400 with the server's text,
 * while 401 and other failures become messages 401 and 500.
 */
package app.torteno.com.douhao.activity;

import android.os.Bundle;
import android.os.Message;
import android.util.Log;

import app.torteno.com.douhao.pojo.NullPayloadReturnPOJO;
import app.torteno.com.douhao.tool.HundredsDigitChecker;
import app.torteno.com.douhao.tool.InitApplication;

import java.io.IOException;

import org.simple.eventbus.EventBus;

class SettingWorkOrganizationSubmitCallback implements  com.squareup.okhttp.Callback {
    final SettingUserWorkOrganizationActivity activity;

    SettingWorkOrganizationSubmitCallback(SettingUserWorkOrganizationActivity activity) {
        this.activity = activity;
    }


    @Override
    public void onFailure(com.squareup.okhttp.Request request, final IOException e) {
        e.printStackTrace();
        activity.handler.sendEmptyMessage(500);
    }

    @Override
    public void onResponse(com.squareup.okhttp.Response response) throws IOException {
        String data = response.body().string();
        if(response.isSuccessful()){

            NullPayloadReturnPOJO pojo = InitApplication.gson.fromJson(data,NullPayloadReturnPOJO.class);
            // Passing isSuccessful() is not enough on its own. If HundredsDigitChecker rejects the error
            // code, the server message is shown as a 400.
            if(HundredsDigitChecker.isHundredsDigitOne(pojo.getErrorCode())){
                // commit writes synchronously, so the stored values are in place before the event
                // is posted and the activity finishes.
                InitApplication.editor.putString("ATTACHED_desc", activity.selectedDesc);
                InitApplication.editor.putBoolean("ATTACHED_fix",activity.isFixed);
                InitApplication.editor.commit();
                activity.handler.sendEmptyMessage(200);
                EventBus.getDefault().post(activity.selectedDesc,"setWorkOrganization");
                activity.finish();
            }else {
                // The dialog is dismissed here directly, before the error message is queued.
                activity.progressDialog.dismiss();
                Bundle bundle = new Bundle();
                bundle.putString("msg",pojo.getErrorMessage());
                Message msg = new Message();
                msg.what = 400;
                msg.setData(bundle);
                activity.handler.sendMessage(msg);
            }
        }else{
            if(response.code() == 400){
                NullPayloadReturnPOJO pojo = InitApplication.gson.fromJson(data,NullPayloadReturnPOJO.class);
                Bundle bundle = new Bundle();
                bundle.putString("msg",pojo.getErrorMessage());

                Message msg = new Message();
                msg.what = 400;
                msg.setData(bundle);

                activity.handler.sendMessage(msg);
            }else if(response.code() == 401) {
                activity.handler.sendEmptyMessage(401);
            }else {
                // Other statuses show the generic error and log the code together with the body.
                activity.handler.sendEmptyMessage(500);
                Log.e("",response.code()+data);
            }
        }
    }
}
