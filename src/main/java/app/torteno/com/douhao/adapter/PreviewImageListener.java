/*
 * Opens PhotoViewActivity with only the tapped image, passed as a one-entry string list under
 * "imageList". The image is looked up by the position ImageItemClickListener captured at bind
 * time, not by the current layout position.
 */
package app.torteno.com.douhao.adapter;

import android.content.Intent;

import app.torteno.com.douhao.activity.PhotoViewActivity;
import app.torteno.com.douhao.widget.UIActionSheet;

import java.util.ArrayList;

class PreviewImageListener implements UIActionSheet.OnSheetItemClickListener {
    final ImageItemClickListener clickListener;

    PreviewImageListener(ImageItemClickListener imageItemClickListener) {
        this.clickListener = imageItemClickListener;
    }

    @Override
    public void onClick(int i) {
        Intent intent = new Intent(this.clickListener.adapter.activity, PhotoViewActivity.class);
        ArrayList arrayList = new ArrayList();
        arrayList.add(this.clickListener.adapter.images.get(this.clickListener.position));
        intent.putStringArrayListExtra("imageList", arrayList);
        this.clickListener.adapter.activity.startActivity(intent);
    }
}
