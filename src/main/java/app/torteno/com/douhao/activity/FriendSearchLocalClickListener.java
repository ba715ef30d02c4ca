/*
 * Click listener that simply finishes the local friend search activity.
 */
package app.torteno.com.douhao.activity;

import android.view.View;

class FriendSearchLocalClickListener implements View.OnClickListener {
    final FriendSearchLocalActivity activity;

    FriendSearchLocalClickListener(FriendSearchLocalActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        //结束该活动
        activity.finish();

    }
}
