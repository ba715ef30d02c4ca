/*
 * Opens FriendUserInformationActivity for the author of a review when their avatar is tapped,
 * passing the author's account id as the "userId" extra.
 */
package app.torteno.com.douhao.adapter;

import android.content.Intent;
import android.view.View;

import app.torteno.com.douhao.activity.FriendUserInformationActivity;
import app.torteno.com.douhao.tool.InitApplication;

class AvatarClickListener implements View.OnClickListener {
    final ReviewAdapter adapter;
    final int position;

    AvatarClickListener(ReviewAdapter reviewAdapter, int i) {
        this.adapter = reviewAdapter;
        this.position = i;
    }

    @Override
    public void onClick(View view) {
        // The author is looked up when the tap happens, using the position captured when the
        // listener was made.
        String accountId = this.adapter.reviewList.getPayload().get(this.position).getUserProfile().getAccountId();
        // Tapping an avatar whose id matches the "accountId" saved in preferences does nothing.
        if (!accountId.equals(InitApplication.preferences.getString("accountId", ""))) {
            Intent intent = new Intent(this.adapter.context, FriendUserInformationActivity.class);
            intent.putExtra("userId", accountId);
            this.adapter.context.startActivity(intent);
        }
    }
}
