/*
 * Handler callback for the friend request screen that reacts to message 401 alone, by showing the
 * expired-login toast.
 */
package app.torteno.com.douhao.activity;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import app.torteno.com.douhao.R;

class FriendRequestMessageHandler implements Handler.Callback {
    final FriendRequestActivity activity;

    FriendRequestMessageHandler(FriendRequestActivity activity) {
        this.activity = activity;
    }


    @Override
    public boolean handleMessage(Message message) {
        if(message.what == 401){
            Toast.makeText(activity.getApplicationContext(),activity.getText(R.string.error_login_out_of_date),Toast.LENGTH_SHORT).show();

        }
        // Returning false lets the Handler's own handleMessage run as well.
        return false;
    }
}
