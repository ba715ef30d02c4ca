/*
 * Opens the system image picker over external media images, and the host activity receives the
 * result under request code 0.
 */
package app.torteno.com.douhao.fragment;

import android.content.Intent;
import android.provider.MediaStore;

import app.torteno.com.douhao.widget.UIActionSheet;

class GalleryPickListener implements UIActionSheet.OnSheetItemClickListener {

    final SettingFragment fragment;

    GalleryPickListener(SettingFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(int which) {
        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        // Request code 0 tells this pick apart from the camera capture, which uses 1.
        fragment.getActivity().startActivityForResult(intent, 0);
    }
}
