// Stand-in for AMap services' BusStep (not served): one stretch of a bus path.
package com.amap.api.services.route;

import com.amap.api.services.core.LatLonPoint;

import java.util.List;

public class BusStep extends RouteStep {

    BusStep(List<LatLonPoint> polyline, float distance) {
        super(polyline, distance);
    }
}
