/*
 * Opens the user information screen for the tapped same-school user. It passes that user's account
 * id, taken from activity.schoolUsers at the tapped position, and unlike the authentication list
 * it sends no "type" extra.
 */
package app.torteno.com.douhao.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

class FriendSameSchoolItemClickListener implements AdapterView.OnItemClickListener {
    final FriendSameSchoolActivity activity;

    FriendSameSchoolItemClickListener(FriendSameSchoolActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {

        Intent intent = new Intent(activity.getApplicationContext(),FriendUserInformationActivity.class);
        intent.putExtra("userId", activity.schoolUsers.get(i).getAccountId());
        activity.startActivity(intent);
    }
}
