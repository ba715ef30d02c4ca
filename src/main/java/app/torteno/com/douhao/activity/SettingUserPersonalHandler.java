/*
 * Runs the UI side of SettingUserPersonalCallback's messages. It first closes the progress dialog
 * if it is showing, then shows a toast for 401, 400 or 500. For 401 it also redirects to login,
 * which this screen's callback leaves to it. HTTP_OK only dismisses the dialog.
 */
package app.torteno.com.douhao.activity;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import app.torteno.com.douhao.R;
import app.torteno.com.douhao.tool.InitApplication;

import java.net.HttpURLConnection;

class SettingUserPersonalHandler implements Handler.Callback {
    final SettingUserPersonalActivity activity;

    SettingUserPersonalHandler(SettingUserPersonalActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean handleMessage(Message msg) {
        if(activity.progressDialog != null && activity.progressDialog.isShowing())
            activity.progressDialog.dismiss();

        if (msg.what == HttpURLConnection.HTTP_UNAUTHORIZED) {
            Toast.makeText(activity.getApplicationContext(), activity.getText(R.string.error_login_out_of_date),
                    Toast.LENGTH_SHORT)
                    .show();
            // This is the only login redirect for this screen, so the toast and the redirect both
            // happen for one 401.
            InitApplication.redirectToLogin(activity.getApplicationContext());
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
