// Stands in for com.baidu.mapapi.map.InfoWindow of the Baidu map SDK (v4 API): an image shown above
// a map point, yOffset pixels down from it (negative is up).
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

public class InfoWindow {
    final BitmapDescriptor bitmap;
    final LatLng position;
    final int yOffset;
    final OnInfoWindowClickListener listener;

    /**
     * The SDK also builds an info window from a View; only this form is defined here.
     */
    public InfoWindow(BitmapDescriptor bitmap, LatLng position, int yOffset, OnInfoWindowClickListener listener) {
        this.bitmap = bitmap;
        this.position = position;
        this.yOffset = yOffset;
        this.listener = listener;
    }

    /** Not in the SDK: the image shown. */
    public BitmapDescriptor getBitmapDescriptor() {
        return bitmap;
    }

    public interface OnInfoWindowClickListener {
        void onInfoWindowClick();
    }
}
