package so.isu.douhao.util.debug;

import android.util.Log;

/**
 * Writes the app's log lines under one tag.
 */
public class AppLogger {
    private static final String TAG = "douhao";

    public static void d(String msg) {
        Log.d(TAG, String.valueOf(msg));
    }

    public static void e(String msg) {
        Log.e(TAG, String.valueOf(msg));
    }
}
