package app.torteno.com.douhao.adapter;

import android.widget.Toast;

import app.torteno.com.douhao.R;
import app.torteno.com.douhao.widget.UIActionSheet;

/**
 * Handles this report reason by showing the toast_reported toast and nothing more; the index is
 * unused and nothing is sent.
 */
class ReportType6Listener implements UIActionSheet.OnSheetItemClickListener {
    final ReviewAdapter adapter;

    ReportType6Listener(ReviewAdapter reviewAdapter) {
        this.adapter = reviewAdapter;
    }

    @Override
    public void onClick(int i) {
        Toast.makeText(this.adapter.context, this.adapter.context.getString(R.string.toast_reported), 0).show();
    }
}
