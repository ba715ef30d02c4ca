/*
 * Maps message codes from ResetPasswordActivity's requests to toasts. 401 shows the login-expired
 * text, 400 shows the server message from the "msg" bundle entry, and 500 shows the network error;
 * any other code shows nothing.
 */
package app.torteno.com.douhao.activity;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import app.torteno.com.douhao.R;

class ResetPasswordHandlerCallback implements Handler.Callback {final private ResetPasswordActivity activity;ResetPasswordHandlerCallback(ResetPasswordActivity activity){this.activity = activity;}

    @Override
    public boolean handleMessage(Message message){
        if(message.what==401){
            Toast.makeText(activity.getApplicationContext(),activity.getText(R.string.error_login_out_of_date),Toast.LENGTH_SHORT).show();
        }else if(message.what==400){
            Toast.makeText(activity.getApplicationContext(),message.getData().getString("msg"),Toast.LENGTH_SHORT).show();
        }else if(message.what==500){
            Toast.makeText(activity.getApplicationContext(),activity.getText(R.string.error_bad_internet),Toast.LENGTH_SHORT).show();}
            // Returning false lets the Handler's own handleMessage run too.
            return false;

    }}
