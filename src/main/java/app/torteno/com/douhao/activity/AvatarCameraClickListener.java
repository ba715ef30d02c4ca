/*
 * Opens the system camera from an action-sheet item and has it write the photo to a new JPEG in
 * CacheUtil.cachePath. The file name is the current time in milliseconds, for example
 * 1500000000000.jpg.
 */
package app.torteno.com.douhao.activity;

import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;

import app.torteno.com.douhao.tool.CacheUtil;
import app.torteno.com.douhao.widget.UIActionSheet;

import java.io.File;

class AvatarCameraClickListener implements UIActionSheet.OnSheetItemClickListener {

    final NewAccountNameActivity activity;

    AvatarCameraClickListener(NewAccountNameActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(int i) {
        // 调用系统相机拍摄
        Intent intent = new Intent("android.media.action.IMAGE_CAPTURE");
        // 用时间做文件名
        String filename = System.currentTimeMillis() + ".jpg";
        File file = new File(CacheUtil.cachePath, filename);
        // The path goes into the shared static CacheUtil.lastPath before the camera starts,
        // because it is needed after the result returns. Request code 1 tells this result apart
        // from the gallery pick's code 0.
        CacheUtil.lastPath = file.getPath();
        // 存到哪里
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(file));
        activity.startActivityForResult(intent, 1);
    }
}
