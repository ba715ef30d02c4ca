package app.torteno.com.douhao.activity;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import app.torteno.com.douhao.R;
import app.torteno.com.douhao.tool.InitApplication;

import java.net.HttpURLConnection;

/**
 * Turns status messages posted to SettingUserWorkOrganizationActivity's handler into UI feedback.
 * The progress dialog is dismissed for every message when it exists. 401 shows the expired-login
 * text and opens login, 400 shows the server text from the "msg" extra, and 500 shows the
 * bad-network text. Any other code, HTTP_OK included, only closes the dialog.
 */
class SettingUserWorkOrganizationHandler implements Handler.Callback {
    final SettingUserWorkOrganizationActivity activity;

    SettingUserWorkOrganizationHandler(SettingUserWorkOrganizationActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean handleMessage(Message msg) {
        // Only a null check; dismissing a dialog that is not showing has no effect.
        if (activity.progressDialog != null)
            activity.progressDialog.dismiss();

        if (msg.what == HttpURLConnection.HTTP_UNAUTHORIZED) {
            Toast.makeText(activity.getApplicationContext(), activity.getText(R.string.error_login_out_of_date),
                    Toast.LENGTH_SHORT)
                    .show();
            // The redirect uses the application context, so it does not depend on this activity
            // still being in the foreground.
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
