/*
 * Supplies a click handler for a UIActionSheet item on SettingUserActivity that does nothing when
 * the item is tapped.
 */
package app.torteno.com.douhao.activity;

import app.torteno.com.douhao.widget.UIActionSheet;

class SettingUserEmptySheetListener implements UIActionSheet.OnSheetItemClickListener {
    final private SettingUserActivity activity;
    SettingUserEmptySheetListener(SettingUserActivity activity){
        this.activity = activity;
    }
    @Override
    public void onClick(int i) {}
}
