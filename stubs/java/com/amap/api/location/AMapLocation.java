// Stand-in for AMap's AMapLocation (not served): a platform Location delivered by LocationManagerProxy.
package com.amap.api.location;

import android.location.Location;

public class AMapLocation extends Location {

    public AMapLocation(Location location) {
        super(location);
    }
}
