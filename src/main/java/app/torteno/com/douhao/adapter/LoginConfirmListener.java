/*
 * Handles the confirm button of the adapter's login dialog: it dismisses the dialog, then starts
 * the intent given at construction through the adapter's context.
 */
package app.torteno.com.douhao.adapter;

import android.content.DialogInterface;
import android.content.Intent;

class LoginConfirmListener implements DialogInterface.OnClickListener {
    final ReviewAdapter adapter;
    final Intent intent;

    LoginConfirmListener(ReviewAdapter reviewAdapter, Intent intent) {
        this.adapter = reviewAdapter;
        this.intent = intent;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        this.adapter.loginDialog.dismiss();
        this.adapter.context.startActivity(this.intent);
    }
}
