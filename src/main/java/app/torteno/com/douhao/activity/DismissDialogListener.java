/*
 * Dialog button action that only dismisses the activity's login dialog, leaving the user on the
 * current screen.
 */
package app.torteno.com.douhao.activity;

import android.content.DialogInterface;

class DismissDialogListener implements DialogInterface.OnClickListener {
    final InformationDetailActivity activity;

    DismissDialogListener(InformationDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.loginDialog.dismiss();
    }
}
