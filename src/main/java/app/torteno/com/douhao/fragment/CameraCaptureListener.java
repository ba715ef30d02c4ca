/*
 * Starts the camera so it saves a photo into the app cache directory. It records the file path in
 * shared static state before launching, because the result only reaches the host activity under
 * request code 1.
 */
package app.torteno.com.douhao.fragment;

import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;

import app.torteno.com.douhao.tool.CacheUtil;
import app.torteno.com.douhao.widget.UIActionSheet;

import java.io.File;

class CameraCaptureListener implements UIActionSheet.OnSheetItemClickListener {

    final SettingFragment fragment;

    CameraCaptureListener(SettingFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(int which) {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // The name is the current time in milliseconds plus ".jpg", so each capture gets its own
        // file name.
        final String name = System.currentTimeMillis() + ".jpg";
        File picFile = new File(CacheUtil.cachePath, name);
        // Kept in CacheUtil.lastPath so the code that handles request 1 can find the photo on
        // disk.
        CacheUtil.lastPath = picFile.getPath();
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(picFile));
        fragment.getActivity().startActivityForResult(intent, 1);

    }
}
