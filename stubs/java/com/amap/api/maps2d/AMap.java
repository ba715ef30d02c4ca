// Stand-in for AMap 2D's AMap (not served): the model behind a MapView: camera (centre, zoom), markers,
// lines, listeners and the my-location source. Screen and map points are related by a flat projection
// around the centre: 360 / (256 * 2^zoom) degrees per pixel.
package com.amap.api.maps2d;

import android.location.Location;
import android.view.View;

import com.amap.api.location.LocationManagerProxy;
import com.amap.api.maps2d.model.CameraPosition;
import com.amap.api.maps2d.model.LatLng;
import com.amap.api.maps2d.model.Marker;
import com.amap.api.maps2d.model.MarkerOptions;
import com.amap.api.maps2d.model.MyLocationStyle;
import com.amap.api.maps2d.model.Polyline;
import com.amap.api.maps2d.model.PolylineOptions;

import java.util.ArrayList;
import java.util.List;

public final class AMap {
    /** Centre shown when no position is known: AMap's own first view, Beijing. */
    private static final LatLng DEFAULT_CENTRE = new LatLng(39.90923, 116.397428);
    /** How close (pixels) a tap must be to a marker to hit it. */
    private static final float MARKER_HIT_RADIUS = 30f;

    private final MapView view;
    private final UiSettings uiSettings = new UiSettings();
    final List<Marker> markers = new ArrayList<>();
    final List<Polyline> polylines = new ArrayList<>();
    LatLng centre;
    float zoom = 15f;
    LatLng myLocation;
    MyLocationStyle myLocationStyle = new MyLocationStyle();
    private OnMapClickListener mapClickListener;
    private OnMarkerClickListener markerClickListener;
    private LocationSource locationSource;
    private boolean myLocationEnabled;

    AMap(MapView view) {
        this.view = view;
        Location known = LocationManagerProxy.getLastKnownLocation(view.getContext());
        centre = known != null ? new LatLng(known.getLatitude(), known.getLongitude()) : DEFAULT_CENTRE;
    }

    public UiSettings getUiSettings() {
        return uiSettings;
    }

    public Marker addMarker(MarkerOptions options) {
        Marker marker = new Marker(options, markers, view);
        markers.add(marker);
        view.invalidate();
        return marker;
    }

    public Polyline addPolyline(PolylineOptions options) {
        Polyline polyline = new Polyline(options, polylines, view);
        polylines.add(polyline);
        view.invalidate();
        return polyline;
    }

    /** The markers now on the map. */
    public List<Marker> getMapScreenMarkers() {
        return new ArrayList<>(markers);
    }

    public void clear() {
        markers.clear();
        polylines.clear();
        view.invalidate();
    }

    public CameraPosition getCameraPosition() {
        return new CameraPosition(centre, zoom);
    }

    /** Centres on the box and, once the view has a size, zooms so that the box fits inside the padding. */
    public void moveCamera(CameraUpdate update) {
        LatLng sw = update.bounds.southwest, ne = update.bounds.northeast;
        centre = new LatLng((sw.latitude + ne.latitude) / 2, (sw.longitude + ne.longitude) / 2);
        double width = view.getWidth() - 2 * update.padding, height = view.getHeight() - 2 * update.padding;
        double spanLon = ne.longitude - sw.longitude, spanLat = ne.latitude - sw.latitude;
        if (width > 0 && height > 0 && (spanLon > 0 || spanLat > 0)) {
            double fit = Math.min(spanLon > 0 ? 360 * width / (256 * spanLon) : Double.MAX_VALUE,
                    spanLat > 0 ? 360 * height / (256 * spanLat) : Double.MAX_VALUE);
            zoom = (float) Math.max(3, Math.min(19, Math.log(fit) / Math.log(2)));
        }
        view.invalidate();
    }

    /** The stand-in draws the default info window (the marker's title) only. */
    public void setInfoWindowAdapter(InfoWindowAdapter adapter) {
    }

    public void setOnMapClickListener(OnMapClickListener listener) {
        mapClickListener = listener;
    }

    public void setOnMarkerClickListener(OnMarkerClickListener listener) {
        markerClickListener = listener;
    }

    public void setMyLocationStyle(MyLocationStyle style) {
        myLocationStyle = style;
        view.invalidate();
    }

    public void setLocationSource(LocationSource source) {
        locationSource = source;
    }

    /** Turning it on activates the location source; its fixes move the my-location dot, the first one also the centre. */
    public void setMyLocationEnabled(boolean enabled) {
        myLocationEnabled = enabled;
        if (locationSource == null) {
            return;
        }
        if (enabled) {
            activateLocationSource();
        } else {
            locationSource.deactivate();
        }
    }

    void activateLocationSource() {
        if (!myLocationEnabled || locationSource == null) {
            return;
        }
        locationSource.activate(new LocationSource.OnLocationChangedListener() {
            @Override
            public void onLocationChanged(Location location) {
                boolean first = myLocation == null;
                myLocation = new LatLng(location.getLatitude(), location.getLongitude());
                if (first) {
                    centre = myLocation;
                }
                view.invalidate();
            }
        });
    }

    /** Test entry: a tap on the map at this point, as a touch on the MapView would give. */
    public void performMapClick(LatLng latLng) {
        if (mapClickListener != null) {
            mapClickListener.onMapClick(latLng);
        }
    }

    /** Test entry: a tap on this marker; when the listener returns false the marker shows its info window. */
    public void performMarkerClick(Marker marker) {
        if (markerClickListener == null || !markerClickListener.onMarkerClick(marker)) {
            marker.showInfoWindow();
        }
    }

    /** Test entry: a long press on this marker and a drag to the point; only a draggable marker moves. */
    public void performMarkerDrag(Marker marker, LatLng to) {
        if (marker.isDraggable()) {
            marker.setPosition(to);
        }
    }

    /** A tap at view pixel (x, y): the nearest marker within reach is clicked, otherwise the map at that point. */
    void onTap(float x, float y) {
        Marker hit = null;
        double best = MARKER_HIT_RADIUS;
        for (Marker marker : markers) {
            double d = Math.hypot(toScreenX(marker.getPosition()) - x, toScreenY(marker.getPosition()) - y);
            if (d <= best) {
                best = d;
                hit = marker;
            }
        }
        if (hit != null) {
            performMarkerClick(hit);
        } else {
            performMapClick(fromScreen(x, y));
        }
    }

    double degreesPerPixel() {
        return 360 / (256 * Math.pow(2, zoom));
    }

    float toScreenX(LatLng point) {
        return (float) (view.getWidth() / 2.0 + (point.longitude - centre.longitude) / degreesPerPixel());
    }

    float toScreenY(LatLng point) {
        return (float) (view.getHeight() / 2.0 - (point.latitude - centre.latitude) / degreesPerPixel());
    }

    LatLng fromScreen(float x, float y) {
        return new LatLng(centre.latitude - (y - view.getHeight() / 2.0) * degreesPerPixel(),
                centre.longitude + (x - view.getWidth() / 2.0) * degreesPerPixel());
    }

    public interface OnMapClickListener {
        void onMapClick(LatLng latLng);
    }

    public interface OnMarkerClickListener {
        boolean onMarkerClick(Marker marker);
    }

    public interface InfoWindowAdapter {
        View getInfoWindow(Marker marker);

        View getInfoContents(Marker marker);
    }
}
