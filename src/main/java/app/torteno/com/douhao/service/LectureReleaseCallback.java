/*
 * Handles the server's answer to a lecture create or edit request for the owning ReleaseService.
 * Each outcome becomes a status message on service.handler so that a toast is shown. A success
 * also posts an EventBus notice: a detail refresh with releaseId when editing, otherwise
 * "released" with the post type. The service is stopped after any response and after a network
 * failure.
 */
package app.torteno.com.douhao.service;

import android.os.Bundle;
import android.os.Message;
import android.util.Log;

import app.torteno.com.douhao.pojo.NullPayloadReturnPOJO;
import app.torteno.com.douhao.tool.InitApplication;

import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;
import com.squareup.okhttp.Callback;

import java.io.IOException;

import org.simple.eventbus.EventBus;

class LectureReleaseCallback implements Callback {
    final ReleaseService service;
    LectureReleaseCallback(ReleaseService service){
        this.service = service;
    }
    // 请求错误
    @Override
    public void onFailure(Request request, IOException e) {

        e.printStackTrace();
        // Code 500 selects the bad-network toast. Stopping here ends the release even though no
        // response arrived.
        service.handler.sendEmptyMessage(500);
        service.stopSelf();
    }
    // 请求成功
    @Override
    public void onResponse(Response response) throws IOException {
        String responseString = response.body().string();
        Bundle bundle = new Bundle();
        Message msg = new Message();
        if (response.isSuccessful()) {

            // 成功时也提示服务器返回的消息
            NullPayloadReturnPOJO nullPayloadReturnPOJO = InitApplication.gson.fromJson(responseString , NullPayloadReturnPOJO.class);
            bundle.putString("msg", nullPayloadReturnPOJO.getErrorMessage());
            // A success reuses code 400 so that the server's message goes through the same toast
            // branch as an error message.
            msg.what = 400;
            msg.setData(bundle);
            service.handler.sendMessage(msg);

            if (service.editable) {
                EventBus.getDefault().post(service.releaseId, "getInfomationDataInInformationDetailActivity");
            } else {

                EventBus.getDefault().post(service.type, "released");
            }

        } else if (response.code() == 400) {
            NullPayloadReturnPOJO nullPayloadReturnPOJO = InitApplication.gson.fromJson(responseString , NullPayloadReturnPOJO.class);
            bundle.putString("msg", nullPayloadReturnPOJO.getErrorMessage());
            msg.what = 400;
            msg.setData(bundle);
            service.handler.sendMessage(msg);
        } else if (response.code() == 401) {
            service.handler.sendEmptyMessage(401);
            InitApplication.redirectToLogin(service.getApplicationContext());
        } else {
            service.handler.sendEmptyMessage(500);
            Log.e("", response.code() + responseString);
        }
        // Reached after every status branch, so the service stops whatever the server returned.
        service.stopSelf();
    }
}
