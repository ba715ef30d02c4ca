/*
 * Opens the user information screen for a tapped entry of the authentication list. It passes type
 * 3 and the account id of the entry at the tapped position in activity.sortedList.
 */
package app.torteno.com.douhao.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;


class FriendAuthenticationItemClickListener implements AdapterView.OnItemClickListener {
    final FriendAuthenticationActivity activity;

    FriendAuthenticationItemClickListener(FriendAuthenticationActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        Intent intent = new Intent(activity.getApplicationContext(),FriendUserInformationActivity.class);
        intent.putExtra("type",3);
        // Position i indexes sortedList, so the adapter must show that list in the same order for
        // the right user to open.
        intent.putExtra("userId",activity.sortedList.get(i).getUserProfile().getAccountId());

        activity.startActivity(intent);
    }
}
