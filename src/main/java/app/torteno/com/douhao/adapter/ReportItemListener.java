/*
 * Action-sheet listener for one report reason: any click only shows the reported toast, and the
 * index which is not read.
 */
package app.torteno.com.douhao.adapter;

import android.widget.Toast;

import app.torteno.com.douhao.R;
import app.torteno.com.douhao.widget.UIActionSheet;

class ReportItemListener implements UIActionSheet.OnSheetItemClickListener{

    final ReviewAdapter adapter;

    ReportItemListener(ReviewAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(int which) {
        Toast.makeText(adapter.context, adapter.context.getString(R.string.toast_reported) + "", Toast.LENGTH_SHORT).show();
    }

}
