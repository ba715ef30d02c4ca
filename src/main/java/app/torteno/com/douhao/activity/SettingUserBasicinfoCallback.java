/*
 * Handles the server's answer to the request that saves birthday, gender and description from
 * SettingUserBasicinfoActivity. OkHttp calls these methods off the UI thread. When the change is
 * accepted, each field that was sent (non-null in the activity's profileBody) is copied from the
 * activity's own fields into the shared InitApplication.editor and committed. It then posts on the
 * "updateUserInfo" EventBus tag and finishes the activity. Every other outcome becomes a Message
 * whose what is an HTTP status constant and goes to activity.handler; 400 messages carry the
 * server's error text under the "msg" key.
 */
package app.torteno.com.douhao.activity;

import android.os.Bundle;
import android.os.Message;
import android.util.Log;

import app.torteno.com.douhao.pojo.NullPayloadReturnPOJO;
import app.torteno.com.douhao.tool.HundredsDigitChecker;
import app.torteno.com.douhao.tool.InitApplication;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;

import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;
import com.squareup.okhttp.Callback;

import org.simple.eventbus.EventBus;

/**
 * Keeps the activity so the callback can read the values that were sent and reach its handler,
 * progress dialog and finish().
 */
class SettingUserBasicinfoCallback implements Callback {
    final SettingUserBasicinfoActivity activity;

    SettingUserBasicinfoCallback(SettingUserBasicinfoActivity activity) {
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
        // string() consumes the body, so it is read once here and the same text is used for
        // logging, the success branch and the 400 branch.
        String json = response.body().string();
        Log.e("json", json);
        if(response.isSuccessful()){
            NullPayloadReturnPOJO backJson = InitApplication.gson.fromJson(json, NullPayloadReturnPOJO.class);

            // Whether the change was accepted depends on the hundreds digit of the returned error
            // code, not only on isSuccessful().
            if(HundredsDigitChecker.isHundredsDigitOne(backJson.getErrorCode())){
                // Birthday is stored as epoch milliseconds. activity.birthday must be in
                // yyyy-MM-dd form: "1995-03-08" parses to midnight of that day in the default time
                // zone, and that getTimeInMillis() value is saved. If parsing fails, only the
                // birthday is skipped and the other fields are still committed.
                Calendar calendar = Calendar.getInstance();
                if(activity.profileBody.getBirthday() != null){
                    try{
                        calendar.setTime(new SimpleDateFormat("yyyy-MM-dd").parse(activity.birthday));
                        InitApplication.editor.putLong("birthday", calendar.getTimeInMillis());
                    }catch (ParseException e){
                        e.printStackTrace();
                    }
                }
                // genderChangedNumber is set to 1 whenever gender was part of the request,
                // whatever value it had before.
                if(activity.profileBody.getGender() != null) {
                    InitApplication.editor.putString("gender", activity.gender);
                    InitApplication.editor.putInt("genderChangedNumber", 1);
                }
                if(activity.profileBody.getDescription() != null)
                    InitApplication.editor.putString("description", activity.description);
                // commit() writes synchronously, so the stored values are in place before
                // subscribers of the event below react.
                InitApplication.editor.commit();
                // Subscribers of the "updateUserInfo" tag get 10 from this screen; the personal
                // and work callbacks post 0 on the same tag.
                EventBus.getDefault().post(Integer.valueOf(10),
                        "updateUserInfo");

                if(activity.progressDialog != null)
                    activity.progressDialog.dismiss();
                activity.finish();
            }else {
                // A rejected change leaves the stored preferences untouched. The server's
                // errorMessage reaches the handler as a 400 message, exactly like a real 400
                // response.
                if (activity.progressDialog != null)
                    activity.progressDialog.dismiss();

                Bundle data = new Bundle();
                data.putString("msg", backJson.getErrorMessage());
                Message msgToMain = new Message();
                msgToMain.what = HttpURLConnection.HTTP_BAD_REQUEST;
                msgToMain.setData(data);
                activity.handler.sendMessage(msgToMain);
            }
        }else {
            // When isSuccessful() is false, code() picks the handler message. 401 also opens login, and any
            // other value is shown as 500.
            switch (response.code()) {
                // A 400 body has the same shape as the success body, so the same POJO gives the
                // error text that is passed on.
                case HttpURLConnection.HTTP_BAD_REQUEST:
                    //用POJO解析JSON
                    NullPayloadReturnPOJO backJson = InitApplication.gson.fromJson(json, NullPayloadReturnPOJO.class);

                    Bundle data = new Bundle();
                    data.putString("msg", backJson.getErrorMessage());
                    Message msgToMain = new Message();
                    msgToMain.what = HttpURLConnection.HTTP_BAD_REQUEST;
                    msgToMain.setData(data);
                    activity.handler.sendMessage(msgToMain);
                    break;
                case HttpURLConnection.HTTP_UNAUTHORIZED:
                    activity.handler.sendEmptyMessage(HttpURLConnection.HTTP_UNAUTHORIZED);
                    InitApplication.redirectToLogin(activity.getApplicationContext());
                    break;
                default:
                    activity.handler.sendEmptyMessage(
                            HttpURLConnection.HTTP_INTERNAL_ERROR);
                    break;
            }
        }
    }
}
