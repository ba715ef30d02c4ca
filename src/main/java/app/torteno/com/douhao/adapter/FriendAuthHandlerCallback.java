/*
 * Turns handler codes into short toasts: 401 gives the expired-login text, 400 gives the server
 * message from the "msg" data key, and 500 gives the bad-connection text. Any other code shows
 * nothing.
 */
package app.torteno.com.douhao.adapter;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import app.torteno.com.douhao.R;

class FriendAuthHandlerCallback implements Handler.Callback {
    final FriendAuthAdapter adapter;

    FriendAuthHandlerCallback(FriendAuthAdapter friendAuthAdapter) {
        this.adapter = friendAuthAdapter;
    }

    @Override
    public boolean handleMessage(Message message) {
        if (message.what == 401) {
            // A duration of 0 is Toast.LENGTH_SHORT.
            Toast.makeText(this.adapter.context, this.adapter.context.getText(R.string.error_login_out_of_date), 0).show();
        } else if (message.what == 400) {
            Toast.makeText(this.adapter.context, message.getData().getString("msg"), 0).show();
        } else if (message.what == 500) {
            Toast.makeText(this.adapter.context, this.adapter.context.getText(R.string.error_bad_internet), 0).show();
        }
        // Returning false lets the Handler's own handleMessage run after this one.
        return false;
    }
}
