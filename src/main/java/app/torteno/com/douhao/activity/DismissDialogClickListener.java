/*
 * A button handler that only closes the activity's delete-friend dialog and sends no request,
 * unlike DeleteFriendClickListener, which also deletes the friend.
 */
package app.torteno.com.douhao.activity;

import android.content.DialogInterface;

class DismissDialogClickListener implements DialogInterface.OnClickListener {

    final FriendUserInformationActivity activity;

     DismissDialogClickListener(FriendUserInformationActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.deleteFriendDialog.dismiss();
    }
}
