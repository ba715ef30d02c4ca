/*
 * Shows the reported toast for whichever sheet item is tapped; the index is ignored, and the
 * activity supplies only the context and the string.
 */
package app.torteno.com.douhao.activity;

import android.widget.Toast;

import app.torteno.com.douhao.R;
import app.torteno.com.douhao.widget.UIActionSheet;

class ReportAdvertisementListener implements UIActionSheet.OnSheetItemClickListener {
    final InformationDetailActivity activity;

    ReportAdvertisementListener(InformationDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(int index) {
        Toast.makeText(activity.getApplicationContext(),
                activity.getString(R.string.toast_reported), Toast.LENGTH_SHORT)
                .show();
    }
}
