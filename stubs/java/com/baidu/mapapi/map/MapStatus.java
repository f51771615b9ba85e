// Stands in for com.baidu.mapapi.map.MapStatus of the Baidu map SDK (v4 API): where the map looks
// (target), how close (zoom level) and where on screen the target is shown (targetScreen).
package com.baidu.mapapi.map;

import android.graphics.Point;

import com.baidu.mapapi.model.LatLng;

public final class MapStatus {
    public final LatLng target;
    public final float zoom;
    public final Point targetScreen;

    MapStatus(LatLng target, float zoom, Point targetScreen) {
        this.target = target;
        this.zoom = zoom;
        this.targetScreen = targetScreen;
    }

    /** What is not set (target null, zoom NaN) keeps the map's current value when applied. */
    public static final class Builder {
        private LatLng target;
        private float zoom = Float.NaN;

        public Builder target(LatLng target) {
            this.target = target;
            return this;
        }

        public Builder zoom(float zoom) {
            this.zoom = zoom;
            return this;
        }

        public MapStatus build() {
            // targetScreen stays null on a built status; BaiduMap sets it to the view's centre
            // when the status is applied.
            return new MapStatus(target, zoom, null);
        }
    }
}
