/*
 * Dialog button handler that only dismisses the adapter's dialog field, whichever button was
 * pressed.
 */
package app.torteno.com.douhao.adapter;

import android.content.DialogInterface;

class DismissListener implements DialogInterface.OnClickListener {
    final InfoListAdapter owner;

    DismissListener(InfoListAdapter owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        owner.dialog.dismiss();
    }
}
