/*
 * Handles the result of the request that saves first and last name, major, department and college
 * from SettingUserPersonalActivity. On success, each field that was sent (non-null in profileBody)
 * is copied into the shared InitApplication.editor and committed. Then HTTP_OK goes to the
 * handler, 0 is posted on "updateUserInfo", and the activity finishes. Failures become 400, 401 or
 * 500 messages for activity.handler; for 401 the redirect to login is done by
 * SettingUserPersonalHandler, not here.
 */
package app.torteno.com.douhao.activity;

import android.os.Bundle;
import android.os.Message;
import android.util.Log;

import app.torteno.com.douhao.pojo.NullPayloadReturnPOJO;
import app.torteno.com.douhao.tool.InitApplication;

import java.io.IOException;
import java.net.HttpURLConnection;

import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;
import com.squareup.okhttp.Callback;

import org.simple.eventbus.EventBus;

class SettingUserPersonalCallback implements Callback {
    final SettingUserPersonalActivity activity;

    SettingUserPersonalCallback(SettingUserPersonalActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFailure(Request request, IOException e) {
        Log.e("用户信息更新失败", request.headers().toString());
        e.printStackTrace();
        activity.handler.sendEmptyMessage(HttpURLConnection.HTTP_INTERNAL_ERROR);
    }

    @Override
    public void onResponse(Response response) throws IOException {
        NullPayloadReturnPOJO backJson = new NullPayloadReturnPOJO();
        // The body is consumed once and kept for logging and parsing in either branch.
        final String json = response.body().string();
        if (response.isSuccessful()) {
            Log.e("json", json);
            backJson = InitApplication.gson.fromJson(json, NullPayloadReturnPOJO.class);
            // Values come from profileBody, the request payload itself, so the stored preferences
            // match what was sent. A null field keeps its previously stored value.
            if(activity.profileBody.getFirstName() != null)
                InitApplication.editor.putString("firstName", activity.profileBody.getFirstName());
            if(activity.profileBody.getLastName() != null)
                InitApplication.editor.putString("lastName", activity.profileBody.getLastName());
            if(activity.profileBody.getMajor() != null)
                InitApplication.editor.putString("major", activity.profileBody.getMajor());
            if(activity.profileBody.getDepartment() != null)
                InitApplication.editor.putString("department", activity.profileBody.getDepartment());
            if(activity.profileBody.getCollege() != null)
                InitApplication.editor.putString("college", activity.profileBody.getCollege());
            InitApplication.editor.commit();
            // SettingUserPersonalHandler has no toast for HTTP_OK; the message only closes the
            // progress dialog there.
            activity.handler.sendEmptyMessage(HttpURLConnection.HTTP_OK);
            EventBus.getDefault().post(Integer.valueOf(0),
                    "updateUserInfo");
            activity.finish();
        } else {
            if (response.code() == HttpURLConnection.HTTP_BAD_REQUEST) {
                //用POJO解析JSON
                backJson = InitApplication.gson.fromJson(json, NullPayloadReturnPOJO.class);

                Bundle data = new Bundle();
                data.putString("msg", backJson.getErrorMessage());
                Message msgToMain = new Message();
                msgToMain.what = HttpURLConnection.HTTP_BAD_REQUEST;
                msgToMain.setData(data);
                activity.handler.sendMessage(msgToMain);
            } else if (response.code() == HttpURLConnection.HTTP_UNAUTHORIZED){
                // No redirect here; SettingUserPersonalHandler opens login when it receives this
                // message.
                activity.handler.sendEmptyMessage(HttpURLConnection.HTTP_UNAUTHORIZED);
            } else {
                activity.handler.sendEmptyMessage(HttpURLConnection.HTTP_INTERNAL_ERROR);
                // Logs the status code followed directly by the body under an empty tag, for
                // example "503" followed by the JSON text.
                Log.e("", response.code() + json);
            }
        }
    }
}
