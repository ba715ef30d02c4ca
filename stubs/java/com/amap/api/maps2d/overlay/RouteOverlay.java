// Stand-in for AMap 2D's RouteOverlay (not served): the base of the route overlays: start and end
// markers, lines through the steps' points, removal, and zooming the map to the whole route.
package com.amap.api.maps2d.overlay;

import android.content.Context;

import com.amap.api.maps2d.AMap;
import com.amap.api.maps2d.CameraUpdateFactory;
import com.amap.api.maps2d.model.LatLng;
import com.amap.api.maps2d.model.LatLngBounds;
import com.amap.api.maps2d.model.Marker;
import com.amap.api.maps2d.model.MarkerOptions;
import com.amap.api.maps2d.model.Polyline;
import com.amap.api.maps2d.model.PolylineOptions;
import com.amap.api.services.core.LatLonPoint;

import java.util.ArrayList;
import java.util.List;

public class RouteOverlay {
    protected final AMap aMap;
    protected final LatLng startPoint;
    protected final LatLng endPoint;
    private final List<Marker> markers = new ArrayList<>();
    private final List<Polyline> lines = new ArrayList<>();

    public RouteOverlay(Context context, AMap aMap, LatLonPoint start, LatLonPoint end) {
        this.aMap = aMap;
        startPoint = toLatLng(start);
        endPoint = toLatLng(end);
    }

    /**
     * These markers carry no start or end icon in this stub, unlike AMap's RouteOverlay, which
     * sets one on each.
     */
    protected void addStartAndEndMarker() {
        markers.add(aMap.addMarker(new MarkerOptions().position(startPoint).title("起点")));
        markers.add(aMap.addMarker(new MarkerOptions().position(endPoint).title("终点")));
    }

    /** Draws a line through the points in the given colour. */
    protected void addLine(List<LatLonPoint> points, int color) {
        PolylineOptions options = new PolylineOptions().color(color);
        for (LatLonPoint point : points) {
            options.add(toLatLng(point));
        }
        lines.add(aMap.addPolyline(options));
    }

    public void removeFromMap() {
        for (Marker marker : markers) {
            marker.remove();
        }
        for (Polyline line : lines) {
            line.remove();
        }
        markers.clear();
        lines.clear();
    }

    public void zoomToSpan() {
        LatLngBounds.Builder bounds = LatLngBounds.builder().include(startPoint).include(endPoint);
        for (Polyline line : lines) {
            for (LatLng point : line.getPoints()) {
                bounds.include(point);
            }
        }
        aMap.moveCamera(CameraUpdateFactory.newLatLngBounds(bounds.build(), 50));
    }

    protected static LatLng toLatLng(LatLonPoint point) {
        return new LatLng(point.getLatitude(), point.getLongitude());
    }
}
