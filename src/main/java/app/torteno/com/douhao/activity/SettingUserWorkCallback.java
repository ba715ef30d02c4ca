/*
 * Receives the server's answer to the work-info update sent by SettingUserWorkActivity. On success
 * it first sends HTTP_OK to the handler, then stores the activity's college, schoolDepartment,
 * department and term fields through InitApplication.editor. It then commits, posts 0 on
 * "updateUserInfo" and finishes the activity. 400 forwards the server's errorMessage, and 401
 * sends a message and redirects to login. Other codes and network failures become 500 messages.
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

/**
 * Applies the work-info update. When isSuccessful() is true, all four fields are written without null checks.
 */
class SettingUserWorkCallback implements Callback {
    final SettingUserWorkActivity activity;

    SettingUserWorkCallback(SettingUserWorkActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFailure(Request request, IOException e) {
        // Report the failure to the handler so the dialog is closed and an error is shown.
        e.printStackTrace();
        activity.handler.sendEmptyMessage(HttpURLConnection.HTTP_INTERNAL_ERROR);
    }

    @Override
    public void onResponse(Response response) throws IOException {
        // The body is consumed once and kept for logging and for the 400 parse.
        String json = response.body().string();
        if(response.isSuccessful()){
            // Sent before the preferences are written; SettingUserWorkHandler only dismisses the
            // dialog for HTTP_OK.
            activity.handler.sendEmptyMessage(HttpURLConnection.HTTP_OK);
            InitApplication.editor.putString("college", activity.college);
            InitApplication.editor.putString("schoolDepartment", activity.schoolDepartment);
            InitApplication.editor.putString("department", activity.department);
            // term is stored as an int and the other three values as strings, so readers must use
            // getInt for it.
            InitApplication.editor.putInt("term", activity.term);
            InitApplication.editor.commit();
            EventBus.getDefault().post(Integer.valueOf(0),
                    "updateUserInfo");
            Log.e("", json);
            activity.finish();
        }else {
            if (response.code() == HttpURLConnection.HTTP_BAD_REQUEST) {
                //用POJO解析JSON
                NullPayloadReturnPOJO backJson = InitApplication.gson.fromJson(json, NullPayloadReturnPOJO.class);

                Bundle data = new Bundle();
                data.putString("msg", backJson.getErrorMessage());
                Message msgToMain = new Message();
                msgToMain.what = HttpURLConnection.HTTP_BAD_REQUEST;
                msgToMain.setData(data);
                activity.handler.sendMessage(msgToMain);
            }else if(response.code() == HttpURLConnection.HTTP_UNAUTHORIZED){
                activity.handler.sendEmptyMessage(HttpURLConnection.HTTP_UNAUTHORIZED);
                // SettingUserWorkHandler also calls redirectToLogin when it receives this 401
                // message.
                InitApplication.redirectToLogin(activity.getApplicationContext());
            }else {
                activity.handler.sendEmptyMessage(HttpURLConnection.HTTP_INTERNAL_ERROR);
                // Logs the status code followed directly by the body under an empty tag.
                Log.e("", response.code() + json);
            }
        }
    }
}
