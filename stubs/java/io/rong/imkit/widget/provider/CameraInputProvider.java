// Stand-in for RongCloud IMKit's CameraInputProvider (not served): takes a photo, keeps it in the cache
// directory and sends it as an ImageMessage.
package io.rong.imkit.widget.provider;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;

import io.rong.imkit.RongContext;
import io.rong.message.ImageMessage;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class CameraInputProvider extends InputProvider.ExtendProvider {
    private static final int REQUEST_CAMERA = 0x5202;

    public CameraInputProvider(RongContext context) {
        super(context);
    }

    @Override
    public CharSequence getTitle(Context context) {
        return "拍照";
    }

    @Override
    public void onPluginClick(View view) {
        // No EXTRA_OUTPUT is set, so the camera app hands back only a small bitmap in the "data"
        // extra, and that thumbnail-sized picture is what gets sent, whereas IMKit sends the full
        // photo.
        startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), REQUEST_CAMERA);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode != REQUEST_CAMERA || resultCode != Activity.RESULT_OK || data == null || data.getExtras() == null) {
            return;
        }
        Bitmap photo = (Bitmap) data.getExtras().get("data");
        if (photo == null) {
            return;
        }
        File file = new File(getCurrentFragment().getActivity().getCacheDir(), "rong_camera_" + System.currentTimeMillis() + ".jpg");
        try (FileOutputStream out = new FileOutputStream(file)) {
            photo.compress(Bitmap.CompressFormat.JPEG, 90, out);
        } catch (IOException e) {
            return;
        }
        Uri uri = Uri.fromFile(file);
        sendMessage(ImageMessage.obtain(uri, uri));
    }
}
