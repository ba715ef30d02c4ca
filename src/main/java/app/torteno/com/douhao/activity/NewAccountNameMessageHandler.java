/*
 * Reacts to results of the sign-up name step. Codes 400 and 402 toast the bundle's "msg", 500
 * toasts a network error, and each of these closes any showing progress dialog. Code 402 also
 * reopens NewAccountActivity and finishes this screen. A 200 takes one of two paths depending on
 * whether avatarPath is set.
 */
package app.torteno.com.douhao.activity;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import app.torteno.com.douhao.R;

import org.simple.eventbus.EventBus;

class NewAccountNameMessageHandler implements Handler.Callback {

    final NewAccountNameActivity activity;

    NewAccountNameMessageHandler(NewAccountNameActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean handleMessage(Message msg) {
        if (msg.what == 400) {
            if(activity.progressDialog != null && activity.progressDialog.isShowing()) {
                activity.progressDialog.dismiss();
            }
            Toast.makeText(activity.getApplicationContext(), msg.getData().getString("msg"), Toast.LENGTH_SHORT).show();
        } else if (msg.what == 500) {
            if(activity.progressDialog != null && activity.progressDialog.isShowing()) {
                activity.progressDialog.dismiss();
            }
            Toast.makeText(activity.getApplicationContext(), activity.getText(R.string.error_bad_internet), Toast.LENGTH_SHORT).show();
        } else if ((msg.what == 200) && (activity.avatarPath == null)) {
            Toast.makeText(activity.getApplicationContext(), activity.getString(R.string.toast_sign_success), Toast.LENGTH_SHORT).show();
            if(activity.progressDialog != null && activity.progressDialog.isShowing()) {
                activity.progressDialog.dismiss();
            }
            Intent jumpToMain = new Intent(activity.getApplicationContext(), MainActivity.class);
            activity.startActivity(jumpToMain);
            activity.finish();
        } else if ((msg.what == 200) && (activity.avatarPath != null)) {
            // With an avatar chosen, a 200 only posts "setImageInNewAccountNameActivity". The
            // progress dialog stays open and this screen stays in place.
            EventBus.getDefault().post(0, "setImageInNewAccountNameActivity");
        } else if (msg.what == 402) {
            Toast.makeText(activity.getApplicationContext(), msg.getData().getString("msg"), Toast.LENGTH_SHORT).show();
            if(activity.progressDialog != null && activity.progressDialog.isShowing()) {
                activity.progressDialog.dismiss();
            }
            Intent jumpToMain = new Intent(activity.getApplicationContext(), NewAccountActivity.class);
            activity.startActivity(jumpToMain);
            activity.finish();
        }

        // Returning false lets the Handler's own handleMessage run as well.
        return false;
    }
}
