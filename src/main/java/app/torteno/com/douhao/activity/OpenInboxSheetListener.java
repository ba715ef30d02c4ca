/*
 * Action-sheet item handler that opens SettingUserInboxMessageActivity from SettingUserActivity
 * and ignores the index i. The activity itself starts the intent, so no new-task flag is needed.
 */
package app.torteno.com.douhao.activity;

import android.content.Intent;

import app.torteno.com.douhao.widget.UIActionSheet;

class OpenInboxSheetListener implements UIActionSheet.OnSheetItemClickListener {final private SettingUserActivity activity;OpenInboxSheetListener(SettingUserActivity activity){this.activity= activity;}

    @Override
    public void onClick(int i){
        Intent intent = new Intent(activity.getApplicationContext(),SettingUserInboxMessageActivity.class);
        activity.startActivity(intent);
    }}
