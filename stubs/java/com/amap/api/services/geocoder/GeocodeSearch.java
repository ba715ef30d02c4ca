// Stand-in for AMap services' GeocodeSearch (not served): reverse geocoding without a server; the
// address of a point is its coordinates written out, "lat, lon" to six decimals.
package com.amap.api.services.geocoder;

import android.content.Context;

import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.LatLonPoint;

import java.util.Locale;

public class GeocodeSearch {

    public GeocodeSearch(Context context) {
    }

    /** Blocking, like the SDK's call. */
    public RegeocodeAddress getFromLocation(RegeocodeQuery query) throws AMapException {
        LatLonPoint point = query.getPoint();
        return new RegeocodeAddress(String.format(Locale.US, "%.6f, %.6f", point.getLatitude(), point.getLongitude()));
    }
}
