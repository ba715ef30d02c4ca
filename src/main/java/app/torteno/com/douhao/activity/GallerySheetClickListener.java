/*
 * Action-sheet item handler on SettingAuthenticationActivity that only toasts "照片图库+" followed by
 * the position fixed at construction, so position 2 shows "照片图库+2"; it ignores the clicked index
 * i.
 */
package app.torteno.com.douhao.activity;

import android.widget.Toast;

import app.torteno.com.douhao.widget.UIActionSheet;

class GallerySheetClickListener implements UIActionSheet.OnSheetItemClickListener {final private SettingAuthenticationActivity activity;final private int position;GallerySheetClickListener(SettingAuthenticationActivity activity,int position){this.activity= activity;this.position=position;}

    @Override
    public void onClick(int i){
        Toast.makeText(activity.getApplicationContext(),"照片图库"+"+"+position,Toast.LENGTH_SHORT).show();
    }}
