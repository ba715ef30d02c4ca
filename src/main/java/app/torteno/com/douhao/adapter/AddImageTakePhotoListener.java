/*
 * Starts the system camera to add an image, asking it to write the photo to a JPEG in
 * CacheUtil.cachePath that is named after the current millisecond time. The file path is saved in
 * CacheUtil.lastPath before launch, because the camera is given only the file URI and the result
 * handler needs the path to find the file.
 */
package app.torteno.com.douhao.adapter;

import android.content.Intent;
import android.net.Uri;

import app.torteno.com.douhao.tool.CacheUtil;
import app.torteno.com.douhao.widget.UIActionSheet;

import java.io.File;

class AddImageTakePhotoListener implements UIActionSheet.OnSheetItemClickListener {
    final AddImageClickListener addListener;

    AddImageTakePhotoListener(AddImageClickListener addImageClickListener) {
        this.addListener = addImageClickListener;
    }

    @Override
    public void onClick(int i) {
        Intent intent = new Intent("android.media.action.IMAGE_CAPTURE");
        String str = System.currentTimeMillis() + ".jpg";
        File file = new File(CacheUtil.cachePath, str);
        CacheUtil.lastPath = file.getPath();
        intent.putExtra("output", Uri.fromFile(file));
        // request code 1: the photo is added as a new image
        this.addListener.adapter.activity.startActivityForResult(intent, 1);
    }
}
