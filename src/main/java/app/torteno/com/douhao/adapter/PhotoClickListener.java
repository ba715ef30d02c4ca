/*
 * Click listener that opens PhotoViewActivity with the ImageAdapter's image URL list as
 * "imageList" and the clicked image's index as "index", the index being fixed when the listener is
 * built.
 */
package app.torteno.com.douhao.adapter;

import android.content.Intent;
import android.view.View;

import app.torteno.com.douhao.activity.PhotoViewActivity;

class PhotoClickListener implements View.OnClickListener{

    final ImageAdapter adapter;
    final int index;

    PhotoClickListener(ImageAdapter adapter, int index) {
        this.adapter = adapter;
        this.index = index;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(adapter.context, PhotoViewActivity.class);
        intent.putStringArrayListExtra("imageList", adapter.imageUrls);
        intent.putExtra("index", index);
        adapter.context.startActivity(intent);
    }

}
