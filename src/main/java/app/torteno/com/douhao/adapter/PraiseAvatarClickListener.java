/*
 * Opens FriendUserInformationActivity for a user in the praise list when their avatar is tapped,
 * passing the account id as "userId". If the tapped id matches the "accountId" saved in
 * preferences, a toast is shown instead.
 */
package app.torteno.com.douhao.adapter;

import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import app.torteno.com.douhao.R;
import app.torteno.com.douhao.activity.FriendUserInformationActivity;
import app.torteno.com.douhao.tool.InitApplication;

class PraiseAvatarClickListener implements View.OnClickListener {
    final PraiseListAdapter adapter;
    final int position;

    PraiseAvatarClickListener(PraiseListAdapter praiseListAdapter, int i) {
        this.adapter = praiseListAdapter;
        this.position = i;
    }

    @Override
    public void onClick(View view) {
        Intent intent = new Intent(this.adapter.context, FriendUserInformationActivity.class);
        // The id is read when the tap happens, using the row position captured at bind time.
        String accountId = this.adapter.praiseList.getPayload().get(this.position).getAccountId();
        intent.putExtra("userId", accountId);
        if (accountId.equals(InitApplication.preferences.getString("accountId", ""))) {
            Toast.makeText(this.adapter.context, this.adapter.context.getString(R.string.toast_userDetail_myself), 0).show();
        } else {
            this.adapter.context.startActivity(intent);
        }
    }
}
