// Stand-in for AMap services' BusPath (not served): one bus route, its length in metres and its steps.
package com.amap.api.services.route;

import java.util.List;

public class BusPath {
    private final float distance;
    private final List<BusStep> steps;

    BusPath(float distance, List<BusStep> steps) {
        this.distance = distance;
        this.steps = steps;
    }

    public float getDistance() {
        return distance;
    }

    public List<BusStep> getSteps() {
        return steps;
    }
}
