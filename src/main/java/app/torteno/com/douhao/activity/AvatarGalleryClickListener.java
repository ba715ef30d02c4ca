/*
 * Opens the system image picker over external media when its action-sheet item is tapped. It uses
 * request code 0, which tells the result apart from the camera's code 1.
 */
package app.torteno.com.douhao.activity;

import android.content.Intent;
import android.provider.MediaStore;

import app.torteno.com.douhao.widget.UIActionSheet;

class AvatarGalleryClickListener implements UIActionSheet.OnSheetItemClickListener {

    final NewAccountNameActivity activity;

    AvatarGalleryClickListener(NewAccountNameActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(int i) {
        // 从相册中取
        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        activity.startActivityForResult(intent, 0);
    }
}
