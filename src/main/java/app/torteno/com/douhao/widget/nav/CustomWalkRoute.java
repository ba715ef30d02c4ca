package app.torteno.com.douhao.widget.nav;

import android.content.Context;
import android.graphics.Color;

import com.amap.api.maps2d.AMap;
import com.amap.api.maps2d.overlay.RouteOverlay;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.route.WalkPath;
import com.amap.api.services.route.WalkStep;

/**
 * Walking route overlay: a green line through the points of each step, with start and end markers.
 */
public class CustomWalkRoute extends RouteOverlay {
    private final WalkPath walkPath;

    public CustomWalkRoute(Context context, AMap aMap, WalkPath walkPath, LatLonPoint start, LatLonPoint end) {
        super(context, aMap, start, end);
        this.walkPath = walkPath;
    }

    public void addToMap() {
        for (WalkStep step : walkPath.getSteps()) {
            addLine(step.getPolyline(), Color.rgb(0x3b, 0x9b, 0x2b));
        }
        addStartAndEndMarker();
    }
}
