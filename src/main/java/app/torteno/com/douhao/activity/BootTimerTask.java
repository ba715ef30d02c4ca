package app.torteno.com.douhao.activity;

import java.util.TimerTask;

/**
 * Opens the main screen once more than two ticks have passed and the data is ready, then stops the timer.
 */
class BootTimerTask extends TimerTask{
    final BootActivity bootActivity;

    BootTimerTask(BootActivity activity){
        super();
        bootActivity = activity;
    }

    @Override
    public void run() {
        // The count rises before the check, so the earliest launch is on the third run. Until
        // dbReady is set, later ticks keep checking.
        bootActivity.retryCount++;

        if(bootActivity.retryCount > 2) {
            if(bootActivity.dbReady) {
                bootActivity.startActivity(bootActivity.mainIntent);
                bootActivity.timer.cancel();
                bootActivity.finish();
            }
        }
    }
}
