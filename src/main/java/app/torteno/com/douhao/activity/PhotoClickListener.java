/*
 * Opens the photo viewer for one picture on the detail screen, passing the activity's whole image
 * list and this picture's position as index.
 */
package app.torteno.com.douhao.activity;

import android.content.Intent;
import android.view.View;

class PhotoClickListener implements View.OnClickListener {
    final InformationDetailActivity.PictureAdapter adapter;
    final int position;

    PhotoClickListener(InformationDetailActivity.PictureAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(adapter.activity, PhotoViewActivity.class);
        intent.putStringArrayListExtra("imageList", adapter.activity.imageList);
        // The position is fixed when the listener is built, so a reused view needs a new listener
        // to open the right picture.
        intent.putExtra("index", position);
        adapter.activity.startActivity(intent);
    }
}
