// Stand-in for AMap services' RouteSearch (not served): route planning without a server. Every query
// gets one path from start to target: a single straight step whose length is the great-circle distance
// (haversine, earth radius 6371 km). Results come on the main thread with code 0.
package com.amap.api.services.route;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.services.core.LatLonPoint;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * Each calculate method builds its result on the calling thread and posts only the listener call
 * through the main-thread handler, while the SDK fetches routes from its service.
 */
public class RouteSearch {
    private static final double EARTH_RADIUS_METRES = 6371000;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private OnRouteSearchListener listener;

    public RouteSearch(Context context) {
    }

    public void setRouteSearchListener(OnRouteSearchListener listener) {
        this.listener = listener;
    }

    public void calculateWalkRouteAsyn(WalkRouteQuery query) {
        FromAndTo ends = query.getFromAndTo();
        float distance = distance(ends);
        WalkPath path = new WalkPath(distance, Collections.singletonList(new WalkStep(line(ends), distance)));
        final WalkRouteResult result = new WalkRouteResult(ends.getFrom(), ends.getTo(), Collections.singletonList(path));
        handler.post(new Runnable() {
            @Override
            public void run() {
                listener.onWalkRouteSearched(result, 0);
            }
        });
    }

    public void calculateDriveRouteAsyn(DriveRouteQuery query) {
        FromAndTo ends = query.getFromAndTo();
        float distance = distance(ends);
        DrivePath path = new DrivePath(distance, Collections.singletonList(new DriveStep(line(ends), distance)));
        final DriveRouteResult result = new DriveRouteResult(ends.getFrom(), ends.getTo(), Collections.singletonList(path));
        handler.post(new Runnable() {
            @Override
            public void run() {
                listener.onDriveRouteSearched(result, 0);
            }
        });
    }

    public void calculateBusRouteAsyn(BusRouteQuery query) {
        FromAndTo ends = query.getFromAndTo();
        float distance = distance(ends);
        BusPath path = new BusPath(distance, Collections.singletonList(new BusStep(line(ends), distance)));
        final BusRouteResult result = new BusRouteResult(ends.getFrom(), ends.getTo(), Collections.singletonList(path));
        handler.post(new Runnable() {
            @Override
            public void run() {
                listener.onBusRouteSearched(result, 0);
            }
        });
    }

    /**
     * The polyline holds just the two ends, where an SDK step traces the road.
     */
    private static List<LatLonPoint> line(FromAndTo ends) {
        return Arrays.asList(ends.getFrom(), ends.getTo());
    }

    /**
     * Straight-line length where the SDK gives road length: (0,0) to (0,1) gives h = 7.615e-5 and
     * about 111195 m. min(1, …) stops rounding from pushing asin past its domain.
     */
    private static float distance(FromAndTo ends) {
        double lat1 = Math.toRadians(ends.getFrom().getLatitude()), lat2 = Math.toRadians(ends.getTo().getLatitude());
        double dLat = lat2 - lat1;
        double dLon = Math.toRadians(ends.getTo().getLongitude() - ends.getFrom().getLongitude());
        double h = Math.sin(dLat / 2) * Math.sin(dLat / 2) + Math.cos(lat1) * Math.cos(lat2) * Math.sin(dLon / 2) * Math.sin(dLon / 2);
        return (float) (2 * EARTH_RADIUS_METRES * Math.asin(Math.min(1, Math.sqrt(h))));
    }

    public interface OnRouteSearchListener {
        void onBusRouteSearched(BusRouteResult result, int rCode);

        void onDriveRouteSearched(DriveRouteResult result, int rCode);

        void onWalkRouteSearched(WalkRouteResult result, int rCode);
    }

    public static class FromAndTo {
        private final LatLonPoint from;
        private final LatLonPoint to;

        public FromAndTo(LatLonPoint from, LatLonPoint to) {
            this.from = from;
            this.to = to;
        }

        public LatLonPoint getFrom() {
            return from;
        }

        public LatLonPoint getTo() {
            return to;
        }
    }

    /** mode is taken and not used by the stand-in. */
    public static class WalkRouteQuery {
        private final FromAndTo fromAndTo;

        public WalkRouteQuery(FromAndTo fromAndTo, int mode) {
            this.fromAndTo = fromAndTo;
        }

        public FromAndTo getFromAndTo() {
            return fromAndTo;
        }
    }

    /** Mode, waypoints and avoided areas and road are taken and not used by the stand-in. */
    public static class DriveRouteQuery {
        private final FromAndTo fromAndTo;

        public DriveRouteQuery(FromAndTo fromAndTo, int mode, List<LatLonPoint> passedByPoints,
                               List<List<LatLonPoint>> avoidPolygons, String avoidRoad) {
            this.fromAndTo = fromAndTo;
        }

        public FromAndTo getFromAndTo() {
            return fromAndTo;
        }
    }

    /** Mode, city and night-bus flag are taken and not used by the stand-in. */
    public static class BusRouteQuery {
        private final FromAndTo fromAndTo;

        public BusRouteQuery(FromAndTo fromAndTo, int mode, String city, int nightFlag) {
            this.fromAndTo = fromAndTo;
        }

        public FromAndTo getFromAndTo() {
            return fromAndTo;
        }
    }
}
