/*
 * Opens InformationDetailActivity for the item at the position captured when the listener was
 * built, passing the item's id and the adapter's showFooter flag under the extra name editable.
 */
package app.torteno.com.douhao.adapter;

import android.content.Intent;
import android.view.View;

import app.torteno.com.douhao.activity.InformationDetailActivity;

class DetailClickListener implements View.OnClickListener {
    final InfoListAdapter owner;
    final int position;

    DetailClickListener(InfoListAdapter owner, int position) {
        this.owner = owner;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(owner.context, InformationDetailActivity.class);
        intent.putExtra("id", owner.infoList.getPayload().get(position).getId());
        intent.putExtra("editable", owner.showFooter);
        owner.context.startActivity(intent);
    }
}
