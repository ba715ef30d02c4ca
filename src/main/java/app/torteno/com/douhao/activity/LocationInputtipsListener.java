/*
 * Turns AMap input tips into the drop-down suggestions of ReleaseActivityLocationActivity's search
 * field, one row per tip name.
 */
package app.torteno.com.douhao.activity;

import android.widget.SimpleAdapter;

import app.torteno.com.douhao.R;

import com.amap.api.services.help.Inputtips;
import com.amap.api.services.help.Tip;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

class LocationInputtipsListener implements Inputtips.InputtipsListener {
    private final ReleaseActivityLocationActivity activity;LocationInputtipsListener(ReleaseActivityLocationActivity activity){this.activity= activity;}

    @Override
    public void onGetInputtips(List<Tip> list,int i){
        // Only result code 0 rebuilds the list; any other code leaves the previous cityTips and
        // adapter in place.
        if(i==0){
            // A fresh list is built each time, so positions match the new adapter rows that
            // LocationItemClickListener indexes.
            activity.cityTips = new ArrayList<Map<String,String>>();
            for(int j=0;j<list.size();j++){
                Map<String,String> tip=new HashMap<String, String>();
                tip.put("title",list.get(j).getName());
                activity.cityTips.add(tip);
            }
            // Each row map has a single "title" key, which is bound to R.id.textView in
            // item_location_inputs.
            SimpleAdapter simpleAdapter = new SimpleAdapter(activity.getApplicationContext(),activity.cityTips,R.layout.item_location_inputs,new String[]{"title"},new int[]{R.id.textView});
            activity.searchEditText.setAdapter(simpleAdapter);
            simpleAdapter.notifyDataSetChanged();
        }
    }}
