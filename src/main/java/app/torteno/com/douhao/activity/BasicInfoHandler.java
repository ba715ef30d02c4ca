/*
 * Turns message codes from network callbacks into feedback on SettingUserBasicinfoActivity. It
 * closes the progress dialog for every message, then shows the login-expired text for 401, the
 * server text from the "msg" bundle entry for 400, and a network error for 500.
 */
package app.torteno.com.douhao.activity;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import app.torteno.com.douhao.R;

class BasicInfoHandler implements Handler.Callback {final private SettingUserBasicinfoActivity activity;BasicInfoHandler(SettingUserBasicinfoActivity activity){this.activity = activity;}

    @Override
    public boolean handleMessage(Message message){
        if(activity.progressDialog!=null){activity.progressDialog.dismiss();}
        if(message.what==401){
            Toast.makeText(activity.getApplicationContext(),activity.getText(R.string.error_login_out_of_date),Toast.LENGTH_SHORT).show();
        }else if(message.what==400){
            Toast.makeText(activity.getApplicationContext(),message.getData().getString("msg"),Toast.LENGTH_SHORT).show();
        }else if(message.what==500){
            Toast.makeText(activity.getApplicationContext(),activity.getText(R.string.error_bad_internet),Toast.LENGTH_SHORT).show();}
        // Returning false leaves the message unconsumed, so the Handler's own handleMessage still
        // runs afterwards.
        return false;
    }}
