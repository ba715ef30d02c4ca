// Stand-in for AMap 2D's BitmapDescriptor (not served): names the drawable resource of an icon.
package com.amap.api.maps2d.model;

public final class BitmapDescriptor {
    final int resourceId;

    BitmapDescriptor(int resourceId) {
        this.resourceId = resourceId;
    }
}
