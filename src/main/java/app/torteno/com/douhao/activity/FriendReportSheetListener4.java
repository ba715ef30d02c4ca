/*
 * Shows the reported toast when its action-sheet item is picked. The which index is ignored and no
 * report request is made, so it is interchangeable with FriendReportSheetListener and the other
 * numbered variants.
 */
package app.torteno.com.douhao.activity;

import android.widget.Toast;

import app.torteno.com.douhao.R;
import app.torteno.com.douhao.widget.UIActionSheet;

class FriendReportSheetListener4 implements UIActionSheet.OnSheetItemClickListener {

    final FriendUserInformationActivity activity;

    FriendReportSheetListener4(FriendUserInformationActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(int which) {
        Toast.makeText(activity.getApplicationContext(), activity.getString(R.string.toast_reported), Toast.LENGTH_SHORT).show();

    }
}
