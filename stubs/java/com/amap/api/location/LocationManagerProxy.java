// Stand-in for AMap's LocationManagerProxy (not served): delivers one fix taken from the system property
// "amap.location" ("lat,lon"), or else from the platform LocationManager's newest last known location.
package com.amap.api.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;
import java.util.Map;

public class LocationManagerProxy {

    /** The system property that sets the device position, "lat,lon". */
    public static final String LOCATION_PROPERTY = "amap.location";

    private final Context context;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Map<AMapLocationListener, Runnable> pending = new HashMap<>();

    private LocationManagerProxy(Context context) {
        this.context = context;
    }

    public static LocationManagerProxy getInstance(Context context) {
        return new LocationManagerProxy(context);
    }

    /** Posts one fix to the listener on the main thread; nothing when no position is known. */
    public void requestLocationData(String provider, long minTime, float minDistance, final AMapLocationListener listener) {
        Location known = getLastKnownLocation(context);
        if (known == null) {
            return;
        }
        final AMapLocation fix = new AMapLocation(known);
        fix.setProvider(provider);
        Runnable delivery = new Runnable() {
            @Override
            public void run() {
                pending.remove(listener);
                listener.onLocationChanged(fix);
            }
        };
        pending.put(listener, delivery);
        handler.post(delivery);
    }

    public void removeUpdates(AMapLocationListener listener) {
        Runnable delivery = pending.remove(listener);
        if (delivery != null) {
            handler.removeCallbacks(delivery);
        }
    }

    public void destroy() {
        for (Runnable delivery : pending.values()) {
            handler.removeCallbacks(delivery);
        }
        pending.clear();
    }

    /** The position the stand-ins work from: the "amap.location" property, else the platform's newest last fix, else null. */
    public static Location getLastKnownLocation(Context context) {
        String setting = System.getProperty(LOCATION_PROPERTY);
        if (setting != null && setting.contains(",")) {
            String[] parts = setting.split(",");
            Location location = new Location("lbs");
            location.setLatitude(Double.parseDouble(parts[0].trim()));
            location.setLongitude(Double.parseDouble(parts[1].trim()));
            location.setTime(System.currentTimeMillis());
            return location;
        }
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        Location best = null;
        if (manager != null) {
            for (String provider : manager.getAllProviders()) {
                try {
                    Location location = manager.getLastKnownLocation(provider);
                    if (location != null && (best == null || location.getTime() > best.getTime())) {
                        best = location;
                    }
                } catch (SecurityException e) {
                    // no permission for this provider: no fix from it
                }
            }
        }
        return best;
    }
}
