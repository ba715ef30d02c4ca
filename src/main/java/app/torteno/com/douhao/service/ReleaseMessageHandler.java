/*
 * Turns the status codes sent by ReleaseService and its callbacks into short toasts. 401 shows the
 * expired-login text, 400 shows the message carried in the bundle under "msg", and 500 shows the
 * bad-network text.
 */
package app.torteno.com.douhao.service;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import app.torteno.com.douhao.R;

class ReleaseMessageHandler implements Handler.Callback {

    final ReleaseService service;
    ReleaseMessageHandler(ReleaseService service){
        this.service = service;
    }
    @Override
    public boolean handleMessage(Message msg) {
        if (msg.what == 401) {
            Toast.makeText(service.getApplicationContext(), service.getText(R.string.error_login_out_of_date), Toast.LENGTH_SHORT).show();
        } else if (msg.what == 400) {
            Toast.makeText(service.getApplicationContext(), msg.getData().getString("msg") , Toast.LENGTH_SHORT).show();
        } else if (msg.what == 500) {
            Toast.makeText(service.getApplicationContext(), service.getText(R.string.error_bad_internet), Toast.LENGTH_SHORT).show();
        }
        // Returning false lets Handler.handleMessage run after this callback. Codes other than
        // 401, 400 and 500 show nothing.
        return false;
    }
}
