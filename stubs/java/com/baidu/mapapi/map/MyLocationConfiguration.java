// Stands in for com.baidu.mapapi.map.MyLocationConfiguration of the Baidu map SDK (v4 API): how the
// renderer draws the my-location mark (mode, heading arrow, custom icon, accuracy circle colours).
// Nothing is drawn by the stand-in map, so none of it is kept.
package com.baidu.mapapi.map;

public class MyLocationConfiguration {

    public MyLocationConfiguration(LocationMode locationMode, boolean enableDirection, BitmapDescriptor customMarker,
                                   int accuracyCircleFillColor, int accuracyCircleStrokeColor) {
    }

    /**
     * Only NORMAL here; the SDK also has FOLLOWING and COMPASS.
     */
    public enum LocationMode {
        NORMAL
    }
}
