/*
 * Turns each mentioned user name into a tag view for the activity's flow layout, showing the name
 * with an @ in front.
 */
package app.torteno.com.douhao.activity;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import app.torteno.com.douhao.R;
import app.torteno.com.douhao.widget.flowlayout.FlowLayout;
import app.torteno.com.douhao.widget.flowlayout.TagAdapter;

import java.util.List;

class AtUserTagAdapter extends TagAdapter {
    final InformationDetailActivity activity;

    AtUserTagAdapter(InformationDetailActivity activity, List data) {
        super(data);
        this.activity = activity;
    }

    @Override
    public View getView(FlowLayout parent, int position, Object o) {
        // Every item must be a String; any other element makes this cast throw ClassCastException.
        return createTagView(parent, position, (String) o);
    }

    public View createTagView(FlowLayout parent, int position, String tag) {
        // The layout's root must be a TextView; passing the flow layout with attachToRoot false
        // gives the view that parent's layout params without adding it here.
        TextView atUserTag = (TextView) LayoutInflater.from(activity.getApplicationContext()).
                inflate(R.layout.item_textview_at, activity.tagFlowLayout, false);
        String userAtWithAtSymbol = "@" + tag;
        atUserTag.setText(userAtWithAtSymbol);
        return atUserTag;
    }
}
