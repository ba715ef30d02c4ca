/*
 * On any tap on its action-sheet item, shows the toast_reported string as a short toast from
 * InformationDetailActivity; the index passed in is ignored.
 */
package app.torteno.com.douhao.activity;

import android.widget.Toast;

import app.torteno.com.douhao.R;
import app.torteno.com.douhao.widget.UIActionSheet;

class ReportRumorListener implements UIActionSheet.OnSheetItemClickListener {
    final InformationDetailActivity activity;

    ReportRumorListener(InformationDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(int index) {
        // Only the text is taken from the activity; the toast itself uses the application context.
        Toast.makeText(activity.getApplicationContext(),
                activity.getString(R.string.toast_reported), Toast.LENGTH_SHORT)
                .show();
    }
}
