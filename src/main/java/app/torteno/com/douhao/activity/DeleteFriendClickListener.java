/*
 * Handles the confirming button of the activity's delete-friend dialog. It closes the dialog and
 * sends an authorized DELETE for the shown user's roster entry, leaving the result to
 * DeleteFriendCallback.
 */
package app.torteno.com.douhao.activity;

import android.content.DialogInterface;

import app.torteno.com.douhao.tool.HttpClientUtil;
import app.torteno.com.douhao.tool.InitApplication;

import java.util.Locale;

class DeleteFriendClickListener implements DialogInterface.OnClickListener {

    final FriendUserInformationActivity activity;

    DeleteFriendClickListener(FriendUserInformationActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.deleteFriendDialog.dismiss();

        // The Accept-Language header joins language and country, for example en and US give en-US;
        // userId is appended to the path without encoding.
        com.squareup.okhttp.Request request = new com.squareup.okhttp.Request.Builder()
                .url("https://api.example/friend/roster/" + activity.userId)
                .header("Accept", "application/json")
                .header("Authorization", InitApplication.getAuthorizationHeader())
                .header("Accept-Language", Locale.getDefault().getLanguage() + "-" + Locale.getDefault().getCountry())
                .delete().build();
        HttpClientUtil.enqueueRequest(request,new DeleteFriendCallback(this));

    }

}
