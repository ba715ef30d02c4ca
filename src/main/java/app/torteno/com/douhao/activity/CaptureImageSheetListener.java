/*
 * Starts the camera from SettingUserActivity with request code 1, so that the photo is written to
 * a new file in CacheUtil.cachePath.
 */
package app.torteno.com.douhao.activity;

import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;

import app.torteno.com.douhao.tool.CacheUtil;
import app.torteno.com.douhao.widget.UIActionSheet;

import java.io.File;

class CaptureImageSheetListener implements UIActionSheet.OnSheetItemClickListener {final private SettingUserActivity activity;CaptureImageSheetListener(SettingUserActivity activity){this.activity= activity;}

    @Override
    public void onClick(int i){
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // The name is the current time in milliseconds plus ".jpg", so captures made at different
        // milliseconds get separate files.
        String filename = System.currentTimeMillis() + ".jpg";
        File file = new File(CacheUtil.cachePath, filename);
        // The path is kept in CacheUtil.lastPath so it is still known after the camera returns.
        CacheUtil.lastPath = file.getPath();
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(file));
        activity.startActivityForResult(intent, 1);
    }}
