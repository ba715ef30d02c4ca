/*
 * Runs a place search when key code 66 arrives with action 0 in the search box. The trimmed box
 * text goes into activity.keyword and searchPoi is called. When nothing is left after trimming, a
 * no-keyword toast is shown instead.
 */
package app.torteno.com.douhao.activity;

import android.view.KeyEvent;
import android.view.View;
import android.widget.Toast;

import app.torteno.com.douhao.R;

class LocationSearchKeyListener implements View.OnKeyListener {

    final ReleaseActivityLocationActivity activity;

    LocationSearchKeyListener(ReleaseActivityLocationActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onKey(View view, int i, KeyEvent keyEvent) {
        if (i == 66 && keyEvent.getAction() == 0) {
            if (activity.searchEditText != null && activity.searchEditText.getText() != null && !activity.searchEditText.getText().toString().trim().equals("")) {
                // 如果搜索框有内容
                activity.keyword = activity.searchEditText.getText().toString().trim();
            } else {
                // A null field, null text or blank text all reset keyword to "". For example "   "
                // trims to empty, so an earlier keyword never carries into a new search.
                activity.keyword = "";
            }

            if ("".equals(activity.keyword)) {
                Toast.makeText(activity.getApplicationContext(), activity.getText(R.string.error_no_search_keyword), Toast.LENGTH_SHORT).show();
            } else {
                // 不然才去找
                activity.searchPoi();
            }
        }
        // Returning false lets the key event still reach the EditText and its default handling.
        return false;
    }
}
