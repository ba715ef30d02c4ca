// Stand-in for AMap 2D's Polyline (not served): a line through points on a map.
package com.amap.api.maps2d.model;

import android.view.View;

import java.util.ArrayList;
import java.util.List;

public final class Polyline {
    private final List<Polyline> owner;
    private final View mapView;
    private final List<LatLng> points;
    private final int color;
    private final float width;

    /** Made by AMap.addPolyline: owner is the map's line list, mapView the view to redraw. */
    public Polyline(PolylineOptions options, List<Polyline> owner, View mapView) {
        this.owner = owner;
        this.mapView = mapView;
        points = new ArrayList<>(options.points);
        color = options.color;
        width = options.width;
    }

    public List<LatLng> getPoints() {
        return points;
    }

    public int getColor() {
        return color;
    }

    public float getWidth() {
        return width;
    }

    public void remove() {
        owner.remove(this);
        mapView.invalidate();
    }
}
