/*
 * Turns codes posted to the inbox adapter's Handler into toasts on that adapter's context: 401
 * shows the localized login-expired text, 400 shows the string stored under "msg" in the message
 * bundle, and 500 shows nothing.
 */
package app.torteno.com.douhao.adapter;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import app.torteno.com.douhao.R;

class InboxHandlerCallback implements Handler.Callback {
    final InboxMessageAdapter adapter;
    InboxHandlerCallback(InboxMessageAdapter adapter){
        this.adapter=adapter;
    }
    @Override
    public boolean handleMessage(Message message) {
        // 401: login expired, 400: server message in data "msg", 500: ignored
        if(message.what==401){
            Toast.makeText(adapter.context, adapter.context.getText(R.string.error_login_out_of_date), Toast.LENGTH_SHORT).show();
        }else if(message.what==400){
            String msg = message.getData().getString("msg");
            Toast.makeText(adapter.context, msg, Toast.LENGTH_SHORT).show();
        }else if(message.what==500){

        }
        // Returning false lets the Handler's own handleMessage run after this callback.
        return false;
    }
}
