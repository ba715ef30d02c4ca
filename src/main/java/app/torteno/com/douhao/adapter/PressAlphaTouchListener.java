/*
 * Dims a touched view to half opacity on press and restores full opacity on release or cancel,
 * returning false so the view still handles the touch and its clicks.
 */
package app.torteno.com.douhao.adapter;

import android.view.MotionEvent;
import android.view.View;

class PressAlphaTouchListener implements View.OnTouchListener {
    final InboxMessageAdapter adaper;
    PressAlphaTouchListener(InboxMessageAdapter adaper){
        this.adaper=adaper;
    }
    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        if(motionEvent.getAction()== MotionEvent.ACTION_DOWN){
            view.setAlpha(0.5f);
        }
        if(motionEvent.getAction()== MotionEvent.ACTION_UP||motionEvent.getAction()== MotionEvent.ACTION_CANCEL){
            view.setAlpha(1f);
        }
        return false;
    }
}
