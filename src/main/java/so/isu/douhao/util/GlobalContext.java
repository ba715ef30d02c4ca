/*
 * An Application subclass that publishes itself as a static instance in onCreate and opens the
 * private douhao preferences. It also initialises Universal Image Loader with a downloader that
 * runs every URL through HttpUtility.toServerUrl before connecting. The account and settings
 * objects are built lazily from those preferences and cached for the life of the process.
 */
package so.isu.douhao.util;

import android.app.Application;
import android.content.SharedPreferences;
import android.provider.Settings;

import com.google.gson.Gson;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.download.BaseImageDownloader;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.util.UUID;

import so.isu.douhao.util.http.HttpUtility;

/**
 * The application: holds the account, the app settings and the device id, and sets up the image
 * loader.
 */
public class GlobalContext extends Application {
    private static GlobalContext instance;

    private SharedPreferences prefs;
    private AccountBean accountBean;
    private AppConfig appConfig;
    private String usingKey;

    public static GlobalContext getInstance() {
        // Null until onCreate has run.
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        prefs = getSharedPreferences("douhao", MODE_PRIVATE);
        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(this)
                .imageDownloader(new BaseImageDownloader(this) {
                    @Override
                    protected HttpURLConnection createConnection(String url, Object extra) throws IOException {
                        return super.createConnection(HttpUtility.toServerUrl(url), extra);
                    }
                })
                .build();
        ImageLoader.getInstance().init(config);
    }

    public AccountBean getAccountBean() {
        if (accountBean == null) {
            String json = prefs.getString("account", null);
            // With no saved JSON a blank account is returned; either way the same object is cached
            // and handed out on every later call.
            accountBean = json != null ? new Gson().fromJson(json, AccountBean.class) : new AccountBean();
        }
        return accountBean;
    }

    public void updataAccountBean() {
        // Saves the cached object, so changes made to it persist only once this is called.
        prefs.edit().putString("account", new Gson().toJson(getAccountBean())).apply();
    }

    public AppConfig getAppConfig() {
        if (appConfig == null) {
            appConfig = new AppConfig(prefs);
        }
        return appConfig;
    }

    /**
     * ANDROID_ID, or where there is none an id made once and kept.
     */
    public String getDeviceID() {
        String id = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
        if (id == null || id.isEmpty()) {
            // Needs prefs, so this fallback works only after onCreate.
            id = prefs.getString("deviceId", null);
            if (id == null) {
                // A random UUID without dashes, 32 hex characters.
                id = UUID.randomUUID().toString().replace("-", "");
                prefs.edit().putString("deviceId", id).apply();
            }
        }
        return id;
    }

    public String getUsingKey() {
        return usingKey;
    }

    public void setUsingKey(String usingKey) {
        // Kept in memory only; it is not saved and starts null in each process.
        this.usingKey = usingKey;
    }
}
