/*
 * Handles the reply to sending a friend request, and only status 200 counts as success. On success
 * a toast text is posted on the "toastInFriendRequestActivity" tag and the activity closes. A 401
 * sends message 401 to the handler and redirects to login, and a 400 toasts the server's error
 * message. Any other status is only logged.
 */
package app.torteno.com.douhao.activity;

import android.util.Log;

import app.torteno.com.douhao.R;
import app.torteno.com.douhao.pojo.NullPayloadReturnPOJO;
import app.torteno.com.douhao.tool.InitApplication;

import java.io.IOException;

import org.simple.eventbus.EventBus;

class FriendRequestCallback2 implements com.squareup.okhttp.Callback {
    final FriendRequestActivity activity;

    FriendRequestCallback2(FriendRequestActivity activity) {
        this.activity = activity;
    }


    /**
     * A network failure is printed and the bad-internet message is shown to the user.
     */
    @Override
    public void onFailure(com.squareup.okhttp.Request request, final IOException e) {
        e.printStackTrace();
        EventBus.getDefault().post(activity.getString(R.string.error_bad_internet),"toastInFriendRequestActivity");
    }

    @Override
    public void onResponse(com.squareup.okhttp.Response response) throws IOException {
        String data = response.body().string();
        if(response.code() == 200){
            Log.e("FriendRequestActivity","200"+data);

            EventBus.getDefault().post(activity.getString(R.string.toast_send_success),"toastInFriendRequestActivity");
            activity.finish();

        }else if(response.code() == 401){
            // The handler shows the expired-login toast, and the redirect follows right after.
            activity.handler.sendEmptyMessage(401);
            InitApplication.redirectToLogin(activity.getApplicationContext());
        } else if(response.code()==400) {
            NullPayloadReturnPOJO nullPayloadReturnPOJO = InitApplication.gson.fromJson(data,NullPayloadReturnPOJO.class);
            EventBus.getDefault().post(nullPayloadReturnPOJO.getErrorMessage(),"toastInFriendRequestActivity");
        }else{
            // No message reaches the user for these statuses.
            Log.e("FriendRequestActivity",response.code()+data);
        }


    }
}
