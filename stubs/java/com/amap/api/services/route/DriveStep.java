// Stand-in for AMap services' DriveStep (not served): one stretch of a drive path.
package com.amap.api.services.route;

import com.amap.api.services.core.LatLonPoint;

import java.util.List;

public class DriveStep extends RouteStep {

    DriveStep(List<LatLonPoint> polyline, float distance) {
        super(polyline, distance);
    }
}
