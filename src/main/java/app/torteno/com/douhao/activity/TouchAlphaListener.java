/*
 * Gives pressed feedback: the touched view is drawn at half opacity on ACTION_DOWN and restored to
 * full opacity on ACTION_UP or ACTION_CANCEL.
 */
package app.torteno.com.douhao.activity;

import android.view.MotionEvent;
import android.view.View;

class TouchAlphaListener implements View.OnTouchListener {final private SettingUserBaiscinfoSchoolActivity.SchoolAdapter adapter;TouchAlphaListener(SettingUserBaiscinfoSchoolActivity.SchoolAdapter adapter){this.adapter=adapter;}

    @Override
    public boolean onTouch(View view,MotionEvent motionEvent){
        if(motionEvent.getAction()==MotionEvent.ACTION_DOWN){
            view.setAlpha(0.5f);
        }
        if(motionEvent.getAction()==MotionEvent.ACTION_CANCEL||motionEvent.getAction()==MotionEvent.ACTION_UP){
            view.setAlpha(1.0f);
        }
        // Returning false leaves the event unconsumed, so normal click handling still runs.
        return false;
    }}
