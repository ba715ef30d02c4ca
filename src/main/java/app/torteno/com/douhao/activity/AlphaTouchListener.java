/*
 * Dims the touched view to half opacity while a press is down, and restores full opacity when the
 * press is released or cancelled.
 */
package app.torteno.com.douhao.activity;

import android.view.MotionEvent;
import android.view.View;

class AlphaTouchListener implements View.OnTouchListener {

    final NewAccountSchoolActivity.SchoolListAdapter activity;

    AlphaTouchListener(NewAccountSchoolActivity.SchoolListAdapter activity) {
        this.activity = activity;
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
            view.setAlpha(0.5f);
        }
        if (motionEvent.getAction() == MotionEvent.ACTION_CANCEL || motionEvent.getAction() == MotionEvent.ACTION_UP) {
            view.setAlpha(1.0f);
        }
        // Returning false leaves the event unconsumed, so the view's own click handling still runs
        // after the alpha change.
        return false;
    }
}
