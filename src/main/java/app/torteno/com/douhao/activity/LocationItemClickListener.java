/*
 * Fills the location search field with the tapped suggestion and then searches for it.
 */
package app.torteno.com.douhao.activity;

import android.view.View;
import android.widget.AdapterView;

class LocationItemClickListener implements AdapterView.OnItemClickListener {private final ReleaseActivityLocationActivity activity;LocationItemClickListener(ReleaseActivityLocationActivity activity){this.activity= activity;}

    @Override
    public void onItemClick(AdapterView<?> adapterView,View view,int i,long l){
        // Position i indexes activity.cityTips, which is built in the same order as the displayed
        // rows.
        activity.searchEditText.setText(activity.cityTips.get(i).get("title"));
        activity.keyword = activity.cityTips.get(i).get("title");
        // keyword is set first, so the search runs with the chosen title.
        activity.searchPoi();
    }}
