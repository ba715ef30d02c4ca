/*
 * Gives touched views pressed feedback through the adapter: grey on ACTION_DOWN, white again on
 * ACTION_UP or ACTION_CANCEL, so a gesture taken over by scrolling does not leave the view grey.
 */
package app.torteno.com.douhao.adapter;

import android.view.MotionEvent;
import android.view.View;

class TouchListener implements View.OnTouchListener {
    final InfoListAdapter owner;

    TouchListener(InfoListAdapter owner) {
        this.owner = owner;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            owner.setGreyBackground(v);
        }
        if (event.getAction() == MotionEvent.ACTION_UP) {
            owner.setWhiteBackground(v);
        }
        if (event.getAction() == MotionEvent.ACTION_CANCEL) {
            owner.setWhiteBackground(v);
        }
        // Returning false leaves the event for the view's click handling.
        return false;
    }
}
