/*
 * Closes the FriendSearchSchoolActivity passed to the constructor by calling finish whenever a
 * view this listener is set on is clicked.
 */
package app.torteno.com.douhao.activity;

import android.view.View;

class BackClickListener implements android.view.View.OnClickListener {
    final FriendSearchSchoolActivity activity;

    BackClickListener(FriendSearchSchoolActivity friendsearchschoolactivity) {
        activity = friendsearchschoolactivity;
    }

    @Override
    public void onClick(View view) {
        activity.finish();
    }
}
