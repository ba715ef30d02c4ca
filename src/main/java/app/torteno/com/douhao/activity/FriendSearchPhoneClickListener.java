/*
 * Click listener that finishes the phone search activity when its view is clicked.
 */
package app.torteno.com.douhao.activity;

import android.view.View;

class FriendSearchPhoneClickListener implements View.OnClickListener {
    final FriendSearchPhoneActivity activity;

    FriendSearchPhoneClickListener(FriendSearchPhoneActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.finish();
    }
}
