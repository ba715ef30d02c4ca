/*
 * Shows the outcome of SettingUserWorkCallback on the SettingUserWorkActivity screen. The progress
 * dialog is dismissed for every message when it exists, including HTTP_OK, which has no toast. 401
 * shows the expired-login text and redirects to login, 400 shows the "msg" extra, and 500 shows
 * the bad-network text.
 */
package app.torteno.com.douhao.activity;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import app.torteno.com.douhao.R;
import app.torteno.com.douhao.tool.InitApplication;

import java.net.HttpURLConnection;

class SettingUserWorkHandler implements Handler.Callback {
    final SettingUserWorkActivity activity;

    SettingUserWorkHandler(SettingUserWorkActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean handleMessage(Message msg) {
        // There is only a null check and no isShowing() check; Dialog.dismiss() on a dialog that
        // is not showing does nothing.
        if (activity.progressDialog != null)
            activity.progressDialog.dismiss();

        if (msg.what == HttpURLConnection.HTTP_UNAUTHORIZED) {
            Toast.makeText(activity.getApplicationContext(), activity.getText(R.string.error_login_out_of_date),
                    Toast.LENGTH_SHORT)
                    .show();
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
