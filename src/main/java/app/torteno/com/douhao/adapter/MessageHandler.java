/*
 * Turns the codes posted by PraiseCallback and BelittleCallback into toasts on the adapter's
 * context. 401 and 500 show fixed resource strings, while 400, 1 and -1 show the msg string from
 * the message's Bundle. Only 1 and -1 also call notifyDataSetChanged, which redraws the counts
 * those callbacks changed in infoList.
 */
package app.torteno.com.douhao.adapter;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import app.torteno.com.douhao.R;

class MessageHandler implements Handler.Callback {
    final InfoListAdapter owner;

    MessageHandler(InfoListAdapter owner) {
        this.owner = owner;
    }

    @Override
    public boolean handleMessage(Message msg) {
        if (msg.what == 401) {
            Toast.makeText(owner.context, owner.context.getText(R.string.error_login_out_of_date), Toast.LENGTH_SHORT).show();
        }

        else if (msg.what == 400) {
            Bundle b = msg.getData();
            Toast.makeText(owner.context, b.getString("msg"), Toast.LENGTH_SHORT).show();
        }

        else if (msg.what == 500) {
            Toast.makeText(owner.context, owner.context.getText(R.string.error_bad_internet), Toast.LENGTH_SHORT).show();
        }

        else if (msg.what == 1) {
            Bundle b = msg.getData();
            Toast.makeText(owner.context, b.getString("msg"), Toast.LENGTH_SHORT).show();
            owner.notifyDataSetChanged();

        }

        else if (msg.what == -1) {
            Bundle b = msg.getData();
            Toast.makeText(owner.context, b.getString("msg"), Toast.LENGTH_SHORT).show();
            owner.notifyDataSetChanged();
        }
        // Returning false lets the Handler's own handleMessage run after this callback.
        return false;
    }
}
