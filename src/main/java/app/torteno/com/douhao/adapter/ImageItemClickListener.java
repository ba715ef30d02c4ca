/*
 * Shows the action sheet for a tapped image, with change, preview and delete items and no cancel
 * button; the delete item is tinted pink. Each item listener receives this object for the adapter,
 * the position at bind time and the holder.
 */
package app.torteno.com.douhao.adapter;

import android.view.View;

import app.torteno.com.douhao.widget.UIActionSheet;

class ImageItemClickListener implements View.OnClickListener {
    final ImageGridAdapter adapter;
    /**
     * The holder gives the current layout position, which DeleteImageListener uses; change and
     * preview use the fixed position instead.
     */
    final ImageGridAdapter.ViewHolder holder;
    final int position;

    ImageItemClickListener(ImageGridAdapter imageGridAdapter, int i, ImageGridAdapter.ViewHolder viewHolder) {
        this.adapter = imageGridAdapter;
        this.position = i;
        this.holder = viewHolder;
    }

    @Override
    public void onClick(View view) {
        new UIActionSheet(this.adapter.activity).builder().setCancelable(true).setCancelButtonDisplay(false).setCanceledOnTouchOutside(true).addSheetItem("换一张", UIActionSheet.SheetItemColor.Blue, new ChangeImageListener(this)).addSheetItem("预览", UIActionSheet.SheetItemColor.Blue, new PreviewImageListener(this)).addSheetItem("删除", UIActionSheet.SheetItemColor.Pink, new DeleteImageListener(this)).show();
    }
}
