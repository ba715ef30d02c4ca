package app.torteno.com.douhao.service;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;

import org.simple.eventbus.EventBus;

/**
 * Countdown for the SMS code: posts the seconds left (extra count, 90 when absent) under "timer"
 * once a second on the main thread, down to 0, then stops itself.
 */
public class TimerService extends Service implements Runnable {

    private final Handler handler = new Handler(Looper.getMainLooper());
    private int count;

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        handler.removeCallbacks(this);
        count = intent == null ? 90 : intent.getIntExtra("count", 90);
        handler.post(this);
        return START_NOT_STICKY;
    }

    @Override
    public void run() {
        EventBus.getDefault().post(count, "timer");
        if (count <= 0) {
            stopSelf();
        } else {
            count--;
            handler.postDelayed(this, 1000);
        }
    }

    @Override
    public void onDestroy() {
        handler.removeCallbacks(this);
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
