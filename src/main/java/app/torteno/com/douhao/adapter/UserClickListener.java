/*
 * Opens another user's profile from an info item's author view. A logged-out user gets the
 * adapter's login dialog. When the author's account id equals the accountId stored in preferences
 * a toast is shown instead, and otherwise FriendUserInformationActivity starts with the id as the
 * userId extra.
 */
package app.torteno.com.douhao.adapter;

import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import app.torteno.com.douhao.R;
import app.torteno.com.douhao.activity.FriendUserInformationActivity;
import app.torteno.com.douhao.tool.InitApplication;

class UserClickListener implements View.OnClickListener {
    final InfoListAdapter owner;
    final int position;


    UserClickListener(InfoListAdapter owner, int position) {
        this.owner = owner;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        if (InitApplication.loggedIn) {
            String userId = owner.infoList.getPayload().get(position).getUserProfile().getAccountId();
            // If no accountId is stored the default is an empty string, so only an author with an
            // empty id would match.
            if (userId.equals(InitApplication.preferences.getString("accountId", ""))) {
                // 同ID界面监听
                Toast.makeText(owner.context, owner.context.getString(R.string.toast_userDetail_myself), Toast.LENGTH_SHORT).show();
            } else {
                Intent intent = new Intent(owner.context, FriendUserInformationActivity.class);
                intent.putExtra("userId", userId);
                owner.context.startActivity(intent);
            }
        } else {
            owner.showLoginDialog();
        }
    }
}
