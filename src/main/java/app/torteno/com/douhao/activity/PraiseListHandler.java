/*
 * Handler callback for the praise list screen that reacts only to message 401, showing a toast
 * with the expired-login text.
 */
package app.torteno.com.douhao.activity;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import app.torteno.com.douhao.R;

class PraiseListHandler implements Handler.Callback {
    final InformationPraiseListActivity activity;

    PraiseListHandler(InformationPraiseListActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean handleMessage(Message message) {
        if (message.what == 401) {
            // Unlike the friend authentication handler, this one does not redirect to login
            // afterwards.
            Toast.makeText(activity.getApplicationContext(), activity.getText(R.string.error_login_out_of_date), Toast.LENGTH_SHORT).show();
        }
        return false;
    }
}
