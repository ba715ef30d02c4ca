/*
 * Any tapped sheet item gives the same reported toast; which is never read, and the activity
 * serves only as context and string source.
 */
package app.torteno.com.douhao.activity;

import android.widget.Toast;

import app.torteno.com.douhao.R;
import app.torteno.com.douhao.widget.UIActionSheet;

class ReportOtherListener implements UIActionSheet.OnSheetItemClickListener {

    final InformationDetailActivity activity;

    ReportOtherListener(InformationDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(int which) {
        Toast.makeText(activity.getApplicationContext(), activity.getString(R.string.toast_reported), Toast.LENGTH_SHORT).show();
    }

}
