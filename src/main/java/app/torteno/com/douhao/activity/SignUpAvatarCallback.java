/*
 * Completes sign-up once the avatar upload from the name step returns. Any HTTP reply refreshes
 * MainActivity's user data, opens it and finishes this screen. A network failure only shows the
 * no-avatar success toast and finishes.
 */
package app.torteno.com.douhao.activity;

import android.content.Intent;
import android.util.Log;

import app.torteno.com.douhao.R;

import java.io.IOException;

import org.simple.eventbus.EventBus;

class SignUpAvatarCallback implements com.squareup.okhttp.Callback {

    final NewAccountNameActivity activity;

    SignUpAvatarCallback(NewAccountNameActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFailure(com.squareup.okhttp.Request request, IOException e) {
        Log.e("头像更新失败", request.headers().toString());
        e.printStackTrace();
        activity.showMessage(activity.getString(R.string.toast_sign_success_noavatar));
        // On a network failure no "refreashUserDataInMain" event is posted and MainActivity is not
        // started; this screen just closes.
        activity.finish();
    }

    @Override
    public void onResponse(com.squareup.okhttp.Response response) throws IOException {
        String jsonString = response.body().string();
        // Every reply posts "refreashUserDataInMain" and opens MainActivity. Only the toast
        // differs, with the no-avatar text whenever isSuccessful() is false.
        if (response.isSuccessful()) {
            Log.e("头像更新成功", jsonString);
            EventBus.getDefault().post(0,"refreashUserDataInMain");
            activity.showMessage(activity.getString(R.string.toast_sign_success));
            Intent intent = new Intent(activity.getApplicationContext(), MainActivity.class);
            activity.startActivity(intent);
            // finish() follows startActivity so this screen leaves the back stack and Back does
            // not return to it.
            activity.finish();
        } else {
            // The 401 branch and the other-codes branch differ only in what they log.
            if (response.code() == 401) {
                EventBus.getDefault().post(0,"refreashUserDataInMain");
                activity.showMessage(activity.getString(R.string.toast_sign_success_noavatar));
                Log.e("ERROR", "头像更新401，" + jsonString);
                Intent intent = new Intent(activity.getApplicationContext(), MainActivity.class);
                activity.startActivity(intent);
                activity.finish();
            } else {
                EventBus.getDefault().post(0,"refreashUserDataInMain");
                activity.showMessage(activity.getString(R.string.toast_sign_success_noavatar));
                Log.e("ERROR", "头像更新错误，" + response.code() + "," + response.body().string());
                Intent intent = new Intent(activity.getApplicationContext(), MainActivity.class);
                activity.startActivity(intent);
                activity.finish();
            }
        }
    }
}
