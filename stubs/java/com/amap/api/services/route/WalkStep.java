// Stand-in for AMap services' WalkStep (not served): one stretch of a walking path.
package com.amap.api.services.route;

import com.amap.api.services.core.LatLonPoint;

import java.util.List;

public class WalkStep extends RouteStep {

    WalkStep(List<LatLonPoint> polyline, float distance) {
        super(polyline, distance);
    }
}
