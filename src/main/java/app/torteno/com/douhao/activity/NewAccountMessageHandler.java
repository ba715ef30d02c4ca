/*
 * Handles the registration screen's handler messages sent by the verify-code callbacks. It first
 * closes any showing progress dialog, whatever the code. Code 0 opens NewAccountNameActivity with
 * the verified phone number and token, 400 toasts the bundle's "msg" string and 500 toasts a
 * network error. Any other code only closes the dialog.
 */
package app.torteno.com.douhao.activity;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import app.torteno.com.douhao.R;

class NewAccountMessageHandler implements Handler.Callback {

    final NewAccountActivity activity;

    NewAccountMessageHandler(NewAccountActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean handleMessage(Message msg) {
        if (activity.progressDialog != null && activity.progressDialog.isShowing()) {
            // 如果进度条存在，就关闭进度条
            activity.progressDialog.dismiss();
        }
        if (msg.what == 0) {
            Intent jump = new Intent(activity.getApplicationContext(), NewAccountNameActivity.class);
            jump.putExtra("phoneNumber", activity.phoneNumber);
            // The token passed on is the one VerifyCodeCheckCallback stored in verifyCode before
            // it sent message 0.
            jump.putExtra("token", activity.verifyCode);
            // The code field is cleared before leaving, so coming back to this screen shows an
            // empty field.
            activity.verificationCodeEdit.setText("");
            activity.startActivity(jump);
        } else {
            if (msg.what == 400) {
                Toast.makeText(activity.getApplicationContext(), msg.getData().getString("msg"), Toast.LENGTH_SHORT).show();
            } else {
                if (msg.what == 500) {
                    Toast.makeText(activity.getApplicationContext(), activity.getText(R.string.error_bad_internet).toString(), Toast.LENGTH_SHORT).show();
                }
            }
        }

        // Returning false lets the Handler's own handleMessage run after this callback.
        return false;
    }
}
