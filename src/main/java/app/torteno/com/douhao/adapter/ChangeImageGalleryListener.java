/*
 * Remembers which grid position is being replaced, then opens the system picker for images in
 * external storage.
 */
package app.torteno.com.douhao.adapter;

import android.content.Intent;
import android.provider.MediaStore;

import app.torteno.com.douhao.widget.UIActionSheet;

/**
 * Picks an image from the gallery to replace the tapped one (request code 2).
 */
class ChangeImageGalleryListener implements UIActionSheet.OnSheetItemClickListener {
    final ChangeImageListener changeListener;

    ChangeImageGalleryListener(ChangeImageListener changeImageListener) {
        this.changeListener = changeImageListener;
    }

    @Override
    public void onClick(int i) {
        // replaceIndex is stored on the adapter before the picker starts, because the picked
        // result returns to the activity later and carries no grid position.
        this.changeListener.clickListener.adapter.replaceIndex = this.changeListener.clickListener.position;
        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        this.changeListener.clickListener.adapter.activity.startActivityForResult(intent, 2);
    }
}
