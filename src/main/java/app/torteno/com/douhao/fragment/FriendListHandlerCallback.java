/*
 * Turns status codes posted to a FriendListFragment's Handler into UI feedback. 401 shows the
 * error_login_out_of_date text and calls redirectToLogin. 200 and 201 show or hide headerText, and
 * 400 and 500 show toasts. Messages with any other what value change nothing.
 */
package app.torteno.com.douhao.fragment;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Toast;

import app.torteno.com.douhao.R;
import app.torteno.com.douhao.tool.InitApplication;

class FriendListHandlerCallback implements Handler.Callback {
    final FriendListFragment fragment;

    FriendListHandlerCallback(FriendListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean handleMessage(Message msg) {

        if (msg.what == 401) {
            Toast.makeText(fragment.getContext(), fragment.getText(R.string.error_login_out_of_date), Toast.LENGTH_SHORT).show();
            InitApplication.redirectToLogin(fragment.getContext());
        } else if (msg.what == 200) {
            // Codes 200 and 201 work as a pair: 200 shows the text carried under "msg", and 201
            // hides the header again.
            fragment.headerText.setText(msg.getData().getString("msg"));
            fragment.headerText.setVisibility(View.VISIBLE);
        } else if (msg.what == 201) {
            fragment.headerText.setVisibility(View.GONE);
        } else if (msg.what == 400) {
            Toast.makeText(fragment.getContext(), msg.getData().getString("msg"), Toast.LENGTH_SHORT).show();
        } else if (msg.what == 500) {
            Toast.makeText(fragment.getContext(), fragment.getString(R.string.error_get_friend_list) + "," + fragment.getText(R.string.error_bad_internet), Toast.LENGTH_SHORT).show();
        }
        // Returning false lets the Handler's own handleMessage run after this callback as well.
        return false;
    }
}
