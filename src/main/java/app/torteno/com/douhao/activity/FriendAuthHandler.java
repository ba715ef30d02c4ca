/*
 * Maps message codes sent to the friend authentication screen's handler onto UI changes: toasts, a
 * redirect to login, or showing and hiding the screen's title view.
 */
package app.torteno.com.douhao.activity;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Toast;

import app.torteno.com.douhao.R;
import app.torteno.com.douhao.tool.InitApplication;

class FriendAuthHandler implements Handler.Callback {
    final FriendAuthenticationActivity activity;

    FriendAuthHandler(FriendAuthenticationActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean handleMessage(Message message) {
        // 401 toasts the expired-login text and sends the user to login. 200 shows the bundle's
        // msg string as the title and 201 hides it. 400 toasts that msg, and 500 toasts the
        // network error. Any other code does nothing.
        if (message.what == 401) {
            Toast.makeText(activity.getApplicationContext(), activity.getText(R.string.error_login_out_of_date), Toast.LENGTH_SHORT).show();
            InitApplication.redirectToLogin(activity.getApplicationContext());
        } else if (message.what == 200) {
            activity.titleView.setText(message.getData().getString("msg"));
            activity.titleView.setVisibility(View.VISIBLE);
        } else if (message.what == 201) {
            activity.titleView.setVisibility(View.GONE);
        } else if (message.what == 400) {
            Toast.makeText(activity.getApplicationContext(), message.getData().getString("msg"), Toast.LENGTH_SHORT).show();
        } else if (message.what == 500) {
            Toast.makeText(activity.getApplicationContext(), activity.getText(R.string.error_bad_internet), Toast.LENGTH_SHORT).show();
        }
        // Returning false lets the Handler's own handleMessage run after this callback.
        return false;
    }
}
