package app.torteno.com.douhao.adapter;

import android.content.Intent;
import android.provider.MediaStore;

import app.torteno.com.douhao.widget.UIActionSheet;

/**
 * Picks an image from the gallery to add to the release grid (request code 0).
 */
class AddImageGalleryListener implements UIActionSheet.OnSheetItemClickListener {
    final AddImageClickListener addListener;

    AddImageGalleryListener(AddImageClickListener addImageClickListener) {
        this.addListener = addImageClickListener;
    }

    @Override
    public void onClick(int i) {
        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        this.addListener.adapter.activity.startActivityForResult(intent, 0);
    }
}
