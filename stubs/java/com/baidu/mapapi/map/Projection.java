// Stands in for com.baidu.mapapi.map.Projection of the Baidu map SDK (v4 API): turns a screen point
// into a map point around the status it was taken from. The status target sits at its targetScreen
// point; at level z one pixel spans 360 / (256 * 2^z) degrees of longitude (a flat approximation).
package com.baidu.mapapi.map;

import android.graphics.Point;

import com.baidu.mapapi.model.LatLng;

/**
 * Maps screen to map only; the SDK's Projection also has toScreenLocation.
 */
public final class Projection {
    private final MapStatus status;

    Projection(MapStatus status) {
        this.status = status;
    }

    public LatLng fromScreenLocation(Point point) {
        double degreesPerPixel = 360 / (256 * Math.pow(2, status.zoom));
        LatLng target = status.target;
        double longitude = target.longitude + (point.x - status.targetScreen.x) * degreesPerPixel;
        // Screen y grows southwards; a degree of latitude is longer than one of longitude by 1/cos.
        double latitude = target.latitude - (point.y - status.targetScreen.y) * degreesPerPixel
                * Math.cos(Math.toRadians(target.latitude));
        return new LatLng(latitude, longitude);
    }
}
