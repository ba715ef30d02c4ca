/*
 * Click listener that opens InformationDetailActivity for an ImageAdapter, passing the adapter's
 * tag as the "id" extra and reading adapter context and tag only when the click happens.
 */
package app.torteno.com.douhao.adapter;

import android.content.Intent;
import android.view.View;

import app.torteno.com.douhao.activity.InformationDetailActivity;

class OpenDetailListener implements View.OnClickListener{

    final ImageAdapter adapter;

    OpenDetailListener(ImageAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(adapter.context,InformationDetailActivity.class);
        intent.putExtra("id",adapter.tag);
        adapter.context.startActivity(intent);
    }

}
