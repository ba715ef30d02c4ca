/*
 * Shows the outcome of the work position submit. Every message first dismisses the progress dialog
 * when one is present. Then 401 toasts an expired login, 400 toasts the bundled "msg" text, and
 * 500 toasts the network error, while message 200 only dismisses the dialog.
 */
package app.torteno.com.douhao.activity;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import app.torteno.com.douhao.R;

class SettingWorkPositionMessageHandler implements Handler.Callback {
    final SettingUserWorkPositionActivity activity;

    SettingWorkPositionMessageHandler(SettingUserWorkPositionActivity activity) {
        this.activity = activity;
    }


    @Override
    public boolean handleMessage(Message message) {
        if(activity.progressDialog != null){
            activity.progressDialog.dismiss();
        }
        if(message.what == 401){
            Toast.makeText(activity.getApplicationContext(),activity.getText(R.string.error_login_out_of_date),Toast.LENGTH_SHORT).show();
        }else if(message.what == 400){
            Toast.makeText(activity.getApplicationContext(),message.getData().getString("msg"),Toast.LENGTH_SHORT).show();
        }else if(message.what == 500){

            Toast.makeText(activity.getApplicationContext(),activity.getText(R.string.error_bad_internet),Toast.LENGTH_SHORT).show();
        }
        return false;
    }
}
