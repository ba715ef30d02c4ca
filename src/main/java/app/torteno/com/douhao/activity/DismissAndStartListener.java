/*
 * Dialog button action that closes the activity's login dialog and then opens the screen described
 * by the given intent.
 */
package app.torteno.com.douhao.activity;

import android.content.DialogInterface;
import android.content.Intent;

class DismissAndStartListener implements DialogInterface.OnClickListener {
    final InformationDetailActivity activity;
    final Intent intent;

    DismissAndStartListener(InformationDetailActivity activity, Intent intent) {
        this.activity = activity;
        this.intent = intent;
    }
    @Override
    public void onClick(DialogInterface dialog, int which) {
        // It dismisses the activity's loginDialog field rather than the dialog passed in, so that
        // field must be set when this runs.
        activity.loginDialog.dismiss();
        activity.startActivity(intent);
    }
}
