/*
 * Dialog button handler that first closes the adapter's shared dialog field, not the dialog passed
 * in, and then starts the intent it was built with.
 */
package app.torteno.com.douhao.adapter;

import android.content.DialogInterface;
import android.content.Intent;

class DialogIntentListener implements DialogInterface.OnClickListener {
    final InfoListAdapter owner;
    final Intent intent;

    DialogIntentListener(InfoListAdapter owner, Intent intent) {
        this.owner = owner;
        this.intent = intent;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        owner.dialog.dismiss();
        owner.context.startActivity(intent);
    }
}
