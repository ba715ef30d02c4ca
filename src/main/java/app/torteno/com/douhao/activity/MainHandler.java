/*
 * Handles main screen status messages by first closing any visible progress dialog and then
 * toasting the matching error.
 */
package app.torteno.com.douhao.activity;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import app.torteno.com.douhao.R;

class MainHandler implements Handler.Callback {
    final MainActivity activity;

    MainHandler(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean handleMessage(Message message) {
        // The dialog is closed for every message code, including codes that show no toast.
        if (activity.progressDialog != null) {
            if (activity.progressDialog.isShowing()) {
                activity.progressDialog.dismiss();
            }
        }
        // 400 shows the bundle's msg text, 500 shows the network error and 501 shows the RongIM
        // login failure string.
        if (message.what == 400) {
            Toast.makeText(activity.getApplicationContext(), message.getData().getString("msg"), Toast.LENGTH_SHORT).show();
        } else if (message.what == 500) {
            Toast.makeText(activity.getApplicationContext(), activity.getText(R.string.error_bad_internet), Toast.LENGTH_SHORT).show();
        } else if (message.what == 501) {
            Toast.makeText(activity.getApplicationContext(), activity.getString(R.string.error_rongIM_login_fail), Toast.LENGTH_SHORT).show();
        }
        return false;
    }
}
