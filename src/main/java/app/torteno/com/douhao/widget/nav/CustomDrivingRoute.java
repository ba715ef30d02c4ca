package app.torteno.com.douhao.widget.nav;

import android.content.Context;
import android.graphics.Color;

import com.amap.api.maps2d.AMap;
import com.amap.api.maps2d.overlay.RouteOverlay;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.route.DrivePath;
import com.amap.api.services.route.DriveStep;

/**
 * Driving route overlay: a blue line through the points of each step, with start and end markers.
 */
public class CustomDrivingRoute extends RouteOverlay {
    private final DrivePath drivePath;

    public CustomDrivingRoute(Context context, AMap aMap, DrivePath drivePath, LatLonPoint start, LatLonPoint end) {
        super(context, aMap, start, end);
        this.drivePath = drivePath;
    }

    public void addToMap() {
        for (DriveStep step : drivePath.getSteps()) {
            addLine(step.getPolyline(), Color.rgb(0x1e, 0x6b, 0xd6));
        }
        addStartAndEndMarker();
    }
}
