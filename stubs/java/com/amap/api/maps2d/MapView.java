// Stand-in for AMap 2D's MapView (not served): a plain View that draws its AMap's lines, markers and
// my-location dot on a flat background, and turns a tap into a marker or map click.
package com.amap.api.maps2d;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.amap.api.maps2d.model.LatLng;
import com.amap.api.maps2d.model.Marker;
import com.amap.api.maps2d.model.Polyline;

import java.util.List;

public class MapView extends View {
    private static final String KEY_LAT = "amap.centre.lat", KEY_LON = "amap.centre.lon", KEY_ZOOM = "amap.zoom";

    private final AMap map;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public MapView(Context context) {
        this(context, null);
    }

    public MapView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MapView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        map = new AMap(this);
        setClickable(true);
    }

    public AMap getMap() {
        return map;
    }

    public void onCreate(Bundle savedInstanceState) {
        if (savedInstanceState != null && savedInstanceState.containsKey(KEY_LAT)) {
            map.centre = new LatLng(savedInstanceState.getDouble(KEY_LAT), savedInstanceState.getDouble(KEY_LON));
            map.zoom = savedInstanceState.getFloat(KEY_ZOOM);
        }
    }

    /** Activates the location source again when my-location is on. */
    public void onResume() {
        map.activateLocationSource();
    }

    /**
     * Does nothing in this stub, whereas AMap's MapView.onPause pauses the map.
     */
    public void onPause() {
    }

    /**
     * Does nothing in this stub, whereas AMap's MapView.onDestroy releases the map.
     */
    public void onDestroy() {
    }

    public void onSaveInstanceState(Bundle outState) {
        outState.putDouble(KEY_LAT, map.centre.latitude);
        outState.putDouble(KEY_LON, map.centre.longitude);
        outState.putFloat(KEY_ZOOM, map.zoom);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP) {
            performClick();
            map.onTap(event.getX(), event.getY());
        }
        return true;
    }

    @Override
    public boolean performClick() {
        return super.performClick();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawColor(Color.rgb(0xf2, 0xef, 0xe9));
        paint.setStyle(Paint.Style.STROKE);
        for (Polyline line : map.polylines) {
            paint.setColor(line.getColor());
            paint.setStrokeWidth(line.getWidth());
            List<LatLng> points = line.getPoints();
            for (int i = 1; i < points.size(); i++) {
                canvas.drawLine(map.toScreenX(points.get(i - 1)), map.toScreenY(points.get(i - 1)),
                        map.toScreenX(points.get(i)), map.toScreenY(points.get(i)), paint);
            }
        }
        // The my-location dot is a fixed 24-pixel circle in this stub, and any icon set with
        // myLocationIcon is not drawn; AMap draws that icon.
        if (map.myLocation != null) {
            float x = map.toScreenX(map.myLocation), y = map.toScreenY(map.myLocation);
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(map.myLocationStyle.getRadiusFillColor());
            canvas.drawCircle(x, y, 24, paint);
            paint.setStyle(Paint.Style.STROKE);
            paint.setColor(map.myLocationStyle.getStrokeColor());
            paint.setStrokeWidth(map.myLocationStyle.getStrokeWidth());
            canvas.drawCircle(x, y, 24, paint);
        }
        paint.setStyle(Paint.Style.FILL);
        paint.setTextSize(28);
        // Each marker is a plain red dot, with only its title beside it once its info window is
        // shown. AMap instead draws the marker's icon at its anchor, and an info window with both
        // title and snippet.
        for (Marker marker : map.markers) {
            float x = map.toScreenX(marker.getPosition()), y = map.toScreenY(marker.getPosition());
            paint.setColor(Color.rgb(0xd3, 0x2f, 0x2f));
            canvas.drawCircle(x, y, 12, paint);
            if (marker.isInfoWindowShown() && marker.getTitle() != null) {
                paint.setColor(Color.BLACK);
                canvas.drawText(marker.getTitle(), x + 16, y - 16, paint);
            }
        }
    }
}
