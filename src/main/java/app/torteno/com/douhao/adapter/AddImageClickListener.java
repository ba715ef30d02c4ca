/*
 * Opens an action sheet on the adapter's activity with gallery and camera items for a new image.
 * ImageGridAdapter attaches this listener to the "+" slot, and both item listeners receive this
 * object so they can reach the adapter.
 */
package app.torteno.com.douhao.adapter;

import android.view.View;

import app.torteno.com.douhao.widget.UIActionSheet;

class AddImageClickListener implements View.OnClickListener {
    final ImageGridAdapter adapter;

    AddImageClickListener(ImageGridAdapter imageGridAdapter) {
        this.adapter = imageGridAdapter;
    }

    @Override
    public void onClick(View view) {
        new UIActionSheet(this.adapter.activity).builder().setCancelable(true).setCanceledOnTouchOutside(true).addSheetItem("照片图库", UIActionSheet.SheetItemColor.Blue, new AddImageGalleryListener(this)).addSheetItem("拍照", UIActionSheet.SheetItemColor.Blue, new AddImageTakePhotoListener(this)).show();
    }
}
