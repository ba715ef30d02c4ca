/*
 * Applies result codes posted to FriendSearchSchoolActivity's handler to its screen: after
 * dismissing a showing progress dialog, 401, 400 and 500 show short toasts, 200 shows the title
 * view with the Bundle's "msg" text, and 201 hides it; other codes only dismiss the dialog.
 */
package app.torteno.com.douhao.activity;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import app.torteno.com.douhao.R;

class SchoolSearchMessageHandler implements Handler.Callback {
    final FriendSearchSchoolActivity activity;

    SchoolSearchMessageHandler(FriendSearchSchoolActivity friendsearchschoolactivity) {
        activity = friendsearchschoolactivity;
    }

    @Override
    public boolean handleMessage(Message message) {
        if (activity.progressDialog != null && activity.progressDialog.isShowing())
            activity.progressDialog.dismiss();
        if (message.what == 401)
        {
            // Duration 0 is Toast.LENGTH_SHORT.
            Toast.makeText(activity.getApplicationContext(), activity.getText(R.string.error_login_out_of_date), 0).show();
        } else
        if (message.what == 200)
        {
            activity.titleView.setText(message.getData().getString("msg"));
            // Visibility 0 is View.VISIBLE; the 8 used for code 201 is View.GONE.
            activity.titleView.setVisibility(0);
        } else
        if (message.what == 201)
        {
            activity.titleView.setVisibility(8);
        } else
        if (message.what == 400)
        {
            Toast.makeText(activity.getApplicationContext(), message.getData().getString("msg"), 0).show();
        } else
        if (message.what == 500)
        {
            Toast.makeText(activity.getApplicationContext(), activity.getText(R.string.error_bad_internet), 0).show();
            return false;
        }
        // Returning false lets the Handler's own handleMessage run after this callback.
        return false;
    }
}
