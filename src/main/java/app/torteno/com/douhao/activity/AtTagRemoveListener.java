/*
 * Removes an at-mentioned user when its tag is tapped, deleting the same index from the activity's
 * parallel id and name lists and then redrawing the tag row.
 */
package app.torteno.com.douhao.activity;

import android.view.View;

import app.torteno.com.douhao.widget.flowlayout.FlowLayout;
import app.torteno.com.douhao.widget.flowlayout.TagFlowLayout;

class AtTagRemoveListener implements TagFlowLayout.OnTagClickListener {
    final InformationDetailActivity activity;

    AtTagRemoveListener(InformationDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onTagClick(View view, int position, FlowLayout parent) {
        // Both lists are indexed by tag position, so removing from only one would misalign every
        // later id with its name.
        activity.atUserIds.remove(position);
        activity.atUserNames.remove(position);
        activity.tagAdapter.notifyDataChanged();
        return false;
    }
}
