/*
 * Opens the user information screen for a tapped local search result, passing its account id from
 * sortedFriends.
 */
package app.torteno.com.douhao.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;


class FriendSearchLocalItemClickListener implements AdapterView.OnItemClickListener {
    final FriendSearchLocalActivity activity;

    FriendSearchLocalItemClickListener(FriendSearchLocalActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        Intent intent = new Intent(activity.getApplicationContext(),FriendUserInformationActivity.class);
        // isGetBaned is always set, while isbaned is put only for a banned friend. For any other
        // friend the receiver finds the key absent and falls back on its default.
        intent.putExtra("isGetBaned", true);
        if(activity.sortedFriends.get(i).isBaned()){
            intent.putExtra("isbaned", true);
        }
        intent.putExtra("userId",activity.sortedFriends.get(i).getUserProfile().getAccountId());
        activity.startActivity(intent);
    }
}
