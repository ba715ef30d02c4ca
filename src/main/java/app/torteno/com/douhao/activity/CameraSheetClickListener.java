/*
 * Action-sheet item handler on SettingAuthenticationActivity that only shows a short "拍照" toast;
 * it ignores the index i and opens no camera.
 */
package app.torteno.com.douhao.activity;

import android.widget.Toast;

import app.torteno.com.douhao.widget.UIActionSheet;

class CameraSheetClickListener implements UIActionSheet.OnSheetItemClickListener {final private SettingAuthenticationActivity activity;CameraSheetClickListener(SettingAuthenticationActivity activity){this.activity= activity;}

    @Override
    public void onClick(int i){
        Toast.makeText(activity.getApplicationContext(),"拍照",Toast.LENGTH_SHORT).show();
    }}
