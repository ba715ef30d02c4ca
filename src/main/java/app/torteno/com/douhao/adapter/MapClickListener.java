/*
 * Opens InformationDetialMapActivity for the item at the captured position. It passes the item's
 * latitude, longitude and place description as the extras lat, lon and posDesc, so the item's
 * getPos() must not be null.
 */
package app.torteno.com.douhao.adapter;

import android.content.Intent;
import android.view.View;

import app.torteno.com.douhao.activity.InformationDetialMapActivity;

class MapClickListener implements View.OnClickListener {
    final InfoListAdapter owner;
    final int position;

    MapClickListener(InfoListAdapter owner, int position) {
        this.owner = owner;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(owner.context, InformationDetialMapActivity.class);
        intent.putExtra("lat", owner.infoList.getPayload().get(position).getPos().getLat());
        intent.putExtra("lon", owner.infoList.getPayload().get(position).getPos().getLon());
        intent.putExtra("posDesc", owner.infoList.getPayload().get(position).getPosDesc());
        owner.context.startActivity(intent);
    }
}
