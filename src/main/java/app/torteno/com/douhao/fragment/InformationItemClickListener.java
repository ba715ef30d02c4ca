/*
 * Turns a tap on a search-result row into an EventBus post tagged "searchAreaInformation". The
 * post carries a string map with the current page type and the tapped entry's type label and id.
 */
package app.torteno.com.douhao.fragment;

import android.util.Log;
import android.view.View;
import android.widget.AdapterView;

import java.util.HashMap;

import org.simple.eventbus.EventBus;

class InformationItemClickListener implements AdapterView.OnItemClickListener {

    final InformationFragment fragment;

    InformationItemClickListener(InformationFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Reads from previousResults, which SearchTextWatcher sets to the results list as it was
        // before the latest edit.
        Log.e("选取的是", fragment.previousResults.get(position).getType() + fragment.previousResults.get(position).getId());
        HashMap<String, String> map = new HashMap<>();
        // "type" comes from the ViewPager page currently shown, not from the tapped entry.
        map.put("type", fragment.pages.get(fragment.viewPager.getCurrentItem()).getType() + "");
        map.put("typeName", fragment.previousResults.get(position).getType());
        map.put("id", fragment.previousResults.get(position).getId() + "");
        EventBus.getDefault().post(map, "searchAreaInformation");
    }
}
