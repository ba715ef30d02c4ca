/*
 * Turns status messages for SettingUserInboxMessageActivity into toasts: 401 shows the
 * expired-login text, 400 the "msg" extra, and 500 the bad-network text, while other codes are
 * ignored. Unlike the settings handlers, it closes no progress dialog and does not redirect to
 * login.
 */
package app.torteno.com.douhao.activity;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import app.torteno.com.douhao.R;

import java.net.HttpURLConnection;

class SettingUserInboxMessageHandler implements Handler.Callback {

    final SettingUserInboxMessageActivity activity;

    SettingUserInboxMessageHandler(SettingUserInboxMessageActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean handleMessage(Message msg) {
        if (msg.what == HttpURLConnection.HTTP_UNAUTHORIZED) {
            Toast.makeText(activity.getApplicationContext(), activity.getText(R.string.error_login_out_of_date),
                    Toast.LENGTH_SHORT)
                    .show();
        } else if (msg.what == HttpURLConnection.HTTP_BAD_REQUEST) {
            Toast.makeText(activity.getApplicationContext(), msg.getData().getString("msg"), Toast.LENGTH_SHORT)
                    .show();
        } else if (msg.what == HttpURLConnection.HTTP_INTERNAL_ERROR) {
            Toast.makeText(activity.getApplicationContext(), activity.getText(R.string.error_bad_internet),
                    Toast.LENGTH_SHORT)
                    .show();
        }
        // Returning false lets the Handler's own handleMessage also run.
        return false;
    }
}
