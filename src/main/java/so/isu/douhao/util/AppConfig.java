/*
 * Reads and writes named flags in the SharedPreferences it is given; each setter saves with
 * apply(), which writes in the background.
 */
package so.isu.douhao.util;

import android.content.SharedPreferences;

/**
 * App settings, kept in SharedPreferences as they are set.
 */
public class AppConfig {
    private final SharedPreferences prefs;

    AppConfig(SharedPreferences prefs) {
        this.prefs = prefs;
    }

    public boolean isFirstStartUp() {
        // True until setFirstStartUp stores otherwise.
        return prefs.getBoolean("firstStartUp", true);
    }

    public void setFirstStartUp(boolean firstStartUp) {
        prefs.edit().putBoolean("firstStartUp", firstStartUp).apply();
    }
}
