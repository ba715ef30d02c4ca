/*
 * Turns messages sent to the review adapter's Handler into UI actions: what 0 refreshes the list,
 * 500 shows a bad-network toast, and any other value shows a translation-error toast.
 */
package app.torteno.com.douhao.adapter;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import app.torteno.com.douhao.R;

class ReviewHandlerCallback implements Handler.Callback {

    final ReviewAdapter adapter;
    final Context context;

    ReviewHandlerCallback(ReviewAdapter adapter, Context context) {
        this.adapter = adapter;
        this.context = context;
    }

    @Override
    public boolean handleMessage(Message msg) {

        if (msg.what == 0) {
            adapter.notifyDataSetChanged();
        } else if(msg.what == 500){
            Toast.makeText(context,context.getText(R.string.error_bad_internet),Toast.LENGTH_SHORT).show();
        }else {
            Toast.makeText(context, context.getText(R.string.error_translate), Toast.LENGTH_SHORT).show();
        }
        // Returning false lets the Handler's own handleMessage run as well.
        return false;
    }
}
