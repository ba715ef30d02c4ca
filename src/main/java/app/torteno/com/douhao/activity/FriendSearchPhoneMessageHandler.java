/*
 * Handler callback for the phone search screen. Message 401 toasts an expired login and redirects
 * to login, 400 toasts the bundled "msg" text, and 500 toasts the network error. Other message
 * codes are ignored.
 */
package app.torteno.com.douhao.activity;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import app.torteno.com.douhao.R;
import app.torteno.com.douhao.tool.InitApplication;

class FriendSearchPhoneMessageHandler implements Handler.Callback {
    final FriendSearchPhoneActivity activity;

    FriendSearchPhoneMessageHandler(FriendSearchPhoneActivity activity) {
        this.activity = activity;
    }


    @Override
    public boolean handleMessage(Message message) {
        if(message.what == 401){
            Toast.makeText(activity.getApplicationContext(),activity.getText(R.string.error_login_out_of_date),Toast.LENGTH_SHORT).show();
            InitApplication.redirectToLogin(activity.getApplicationContext());
        }else if(message.what == 400){
            Toast.makeText(activity.getApplicationContext(),message.getData().getString("msg"),Toast.LENGTH_SHORT).show();
        }else if(message.what == 500){
            Toast.makeText(activity.getApplicationContext(),activity.getText(R.string.error_bad_internet),Toast.LENGTH_SHORT).show();
        }
        // Returning false also hands the message to the Handler's own handleMessage.
        return false;
    }
}
