package app.torteno.com.douhao.fragment;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import app.torteno.com.douhao.R;

class MessageCallback implements Handler.Callback {

    final ReleaseFragment fragment;

    MessageCallback(ReleaseFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean handleMessage(Message message) {
        // 401 shows the expired-login text, 400 the server's "msg", 500 the network error; other
        // codes do nothing.
        if (message.what == 401) {
            Toast.makeText(fragment.getActivity(), fragment.getText(R.string.error_login_out_of_date), Toast.LENGTH_SHORT).show();
        } else if (message.what == 400) {
            Toast.makeText(fragment.getActivity(), message.getData().getString("msg"), Toast.LENGTH_SHORT).show();
        } else if (message.what == 500) {
            Toast.makeText(fragment.getActivity(), fragment.getText(R.string.error_bad_internet), Toast.LENGTH_SHORT).show();
        }
        // Returning false lets the Handler's own handleMessage run as well.
        return false;
    }
}
