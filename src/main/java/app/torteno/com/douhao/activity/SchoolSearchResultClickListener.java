/*
 * Opens FriendUserInformationActivity for the tapped user and passes that user's account id as the
 * userId extra. The position indexes sortedUsers, so the list view must show sortedUsers in the
 * same order.
 */
package app.torteno.com.douhao.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

class SchoolSearchResultClickListener implements AdapterView.OnItemClickListener {
    final FriendSearchSchoolActivity activity;

    SchoolSearchResultClickListener(FriendSearchSchoolActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        Intent intent = new Intent(activity.getApplicationContext(), FriendUserInformationActivity.class);
        intent.putExtra("userId", activity.sortedUsers.get(position).getAccountId());
        activity.startActivity(intent);
    }
}
