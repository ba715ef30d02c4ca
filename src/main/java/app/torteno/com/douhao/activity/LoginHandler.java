/*
 * Shows login screen errors as short toasts: message 400 carries its text in the bundle under msg,
 * and 500 uses the network error string.
 */
package app.torteno.com.douhao.activity;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import app.torteno.com.douhao.R;

class LoginHandler implements Handler.Callback {
    final LoginActivity activity;

    LoginHandler(LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean handleMessage(Message message) {
        if (message.what == 400) {
            Toast.makeText(activity.getApplicationContext(), message.getData().getString("msg"), Toast.LENGTH_SHORT).show();
        } else if (message.what == 500) {
            Toast.makeText(activity.getApplicationContext(), activity.getText(R.string.error_bad_internet).toString(), Toast.LENGTH_SHORT).show();
        }
        // Other codes are ignored, and returning false still lets the Handler's own handleMessage
        // run.
        return false;
    }
}
