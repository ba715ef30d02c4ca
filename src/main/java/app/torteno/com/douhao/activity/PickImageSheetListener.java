/*
 * Action-sheet item handler that opens the system picker over external images from
 * SettingUserActivity. It uses request code 0, which tells its result apart from the camera
 * capture, which uses 1.
 */
package app.torteno.com.douhao.activity;

import android.content.Intent;
import android.provider.MediaStore;

import app.torteno.com.douhao.widget.UIActionSheet;

class PickImageSheetListener implements UIActionSheet.OnSheetItemClickListener {final private SettingUserActivity activity;PickImageSheetListener(SettingUserActivity activity){this.activity= activity;}

    @Override
    public void onClick(int i){
        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        activity.startActivityForResult(intent, 0);
    }}
