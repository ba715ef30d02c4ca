// Stand-in for AMap 2D's BusRouteOverlay (not served): draws a bus path's steps with start and end markers.
package com.amap.api.maps2d.overlay;

import android.content.Context;
import android.graphics.Color;

import com.amap.api.maps2d.AMap;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.route.BusPath;
import com.amap.api.services.route.BusStep;

public class BusRouteOverlay extends RouteOverlay {
    private final BusPath busPath;

    public BusRouteOverlay(Context context, AMap aMap, BusPath busPath, LatLonPoint start, LatLonPoint end) {
        super(context, aMap, start, end);
        this.busPath = busPath;
    }

    public void addToMap() {
        for (BusStep step : busPath.getSteps()) {
            addLine(step.getPolyline(), Color.rgb(0xd6, 0x6b, 0x1e));
        }
        addStartAndEndMarker();
    }
}
