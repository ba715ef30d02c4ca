/*
 * Turns handler messages into UI updates on the same-school screen, first dismissing the loading
 * dialog when it is showing. Message 401 toasts an expired login, 200 shows the bundled "msg" text
 * as a visible subtitle, and 201 hides the subtitle. Message 400 toasts the bundled message and
 * 500 toasts the network error.
 */
package app.torteno.com.douhao.activity;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Toast;

import app.torteno.com.douhao.R;

class FriendSameSchoolMessageHandler implements Handler.Callback {
    final FriendSameSchoolActivity activity;

    FriendSameSchoolMessageHandler(FriendSameSchoolActivity activity) {
        this.activity = activity;
    }


    @Override
    public boolean handleMessage(Message message) {
        // This runs for every message, so any reply ends the loading state.
        if(activity.loadingDialog != null && activity.loadingDialog.isShowing()){
            activity.loadingDialog.dismiss();
        }
        if(message.what == 401){
            Toast.makeText(activity.getApplicationContext(),activity.getText(R.string.error_login_out_of_date),Toast.LENGTH_SHORT).show();

        }else if(message.what == 200){
            activity.subtitleView.setText(message.getData().getString("msg"));
            activity.subtitleView.setVisibility(View.VISIBLE);
        }else if(message.what == 201){
            activity.subtitleView.setVisibility(View.GONE);
        }
        else if(message.what == 400){
            Toast.makeText(activity.getApplicationContext(),message.getData().getString("msg"),Toast.LENGTH_SHORT).show();
        }else if(message.what == 500){
            Toast.makeText(activity.getApplicationContext(),activity.getText(R.string.error_bad_internet),Toast.LENGTH_SHORT).show();
        }
        // Returning false passes the message on to the Handler's own handleMessage.
        return false;
    }
}
