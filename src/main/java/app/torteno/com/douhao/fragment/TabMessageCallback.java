/*
 * Updates the tab fragment's UI from messages sent to its Handler, branching on msg.what. Each
 * handled code first stops the refresh spinner if it is running. 400 toasts the Bundle's "msg"
 * text, 500 toasts a fixed bad-network string, 200 shows hintView with the "msg" text, and 201
 * hides hintView. Any other code is ignored.
 */
package app.torteno.com.douhao.fragment;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Toast;

import app.torteno.com.douhao.R;

class TabMessageCallback implements Handler.Callback {

    final TabFragment fragment;

    TabMessageCallback(TabFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean handleMessage(Message msg) {

        if (msg.what == 400) {
            if (fragment.refreshLayout.isRefreshing()) {
                fragment.refreshLayout.setRefreshing(false);
            }
            // The text comes from the message's data Bundle under the key "msg".
            Toast.makeText(fragment.getContext(), msg.getData().getString("msg"), Toast.LENGTH_SHORT).show();
        } else if (msg.what == 500) {
//                    网络错误
            if (fragment.refreshLayout.isRefreshing()) {
                fragment.refreshLayout.setRefreshing(false);
            }
            Toast.makeText(fragment.getActivity(), fragment.getText(R.string.error_bad_internet), Toast.LENGTH_SHORT).show();
        } else if (msg.what == 200) {
            if (fragment.refreshLayout.isRefreshing()) {
                fragment.refreshLayout.setRefreshing(false);
            }
            fragment.hintView.setText(msg.getData().getString("msg"));
            fragment.hintView.setVisibility(View.VISIBLE);
        } else if (msg.what == 201) {
            if (fragment.refreshLayout.isRefreshing()) {
                fragment.refreshLayout.setRefreshing(false);
            }
            fragment.hintView.setVisibility(View.GONE);
        }
        // Returning false lets the Handler's own handleMessage run after this callback as well.
        return false;
    }
}
