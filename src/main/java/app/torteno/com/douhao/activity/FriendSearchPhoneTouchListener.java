/*
 * Gives a view pressed feedback by switching its background to grey on touch down, and back to
 * white on release or cancel.
 */
package app.torteno.com.douhao.activity;

import android.view.MotionEvent;
import android.view.View;

import app.torteno.com.douhao.R;

class FriendSearchPhoneTouchListener implements View.OnTouchListener {
    final FriendSearchPhoneActivity activity;

    FriendSearchPhoneTouchListener(FriendSearchPhoneActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        if(motionEvent.getAction() == MotionEvent.ACTION_DOWN){
            view.setBackgroundColor(activity.getResources().getColor(R.color.grey_systemBack));

        }
        if(motionEvent.getAction() == MotionEvent.ACTION_UP||motionEvent.getAction()==MotionEvent.ACTION_CANCEL){
            view.setBackgroundColor(activity.getResources().getColor(R.color.white));
        }
        // Returning false leaves the event unconsumed, so click handling on the view still runs.
        return false;
    }
}
