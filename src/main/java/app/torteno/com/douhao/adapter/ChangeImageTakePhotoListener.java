/*
 * Starts the system camera to replace an existing image rather than add one. The photo goes to a
 * millisecond-timestamped JPEG in CacheUtil.cachePath, with its path kept in CacheUtil.lastPath.
 */
package app.torteno.com.douhao.adapter;

import android.content.Intent;
import android.net.Uri;

import app.torteno.com.douhao.tool.CacheUtil;
import app.torteno.com.douhao.widget.UIActionSheet;

import java.io.File;

class ChangeImageTakePhotoListener implements UIActionSheet.OnSheetItemClickListener {
    final ChangeImageListener changeListener;

    ChangeImageTakePhotoListener(ChangeImageListener changeImageListener) {
        this.changeListener = changeImageListener;
    }

    @Override
    public void onClick(int i) {
        // This must be set before launch, because replaceImage later writes to replaceIndex; the
        // value is the position captured when the image row was bound.
        this.changeListener.clickListener.adapter.replaceIndex = this.changeListener.clickListener.position;
        Intent intent = new Intent("android.media.action.IMAGE_CAPTURE");
        String str = System.currentTimeMillis() + ".jpg";
        File file = new File(CacheUtil.cachePath, str);
        CacheUtil.lastPath = file.getPath();
        intent.putExtra("output", Uri.fromFile(file));
        // request code 3: the photo replaces the image at replaceIndex
        this.changeListener.clickListener.adapter.activity.startActivityForResult(intent, 3);
    }
}
