/*
 * Handles the change item of an image's action sheet by opening a second sheet with gallery and
 * camera sources. Both source listeners receive this object, which gives them the tapped image's
 * adapter and position.
 */
package app.torteno.com.douhao.adapter;

import app.torteno.com.douhao.widget.UIActionSheet;

class ChangeImageListener implements UIActionSheet.OnSheetItemClickListener {
    final ImageItemClickListener clickListener;

    ChangeImageListener(ImageItemClickListener imageItemClickListener) {
        this.clickListener = imageItemClickListener;
    }

    @Override
    public void onClick(int i) {
        new UIActionSheet(this.clickListener.adapter.activity).builder().setCancelable(true).setCanceledOnTouchOutside(true).addSheetItem("照片图库", UIActionSheet.SheetItemColor.Blue, new ChangeImageGalleryListener(this)).addSheetItem("拍照", UIActionSheet.SheetItemColor.Blue, new ChangeImageTakePhotoListener(this)).show();
    }
}
