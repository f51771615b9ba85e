// Stands in for com.baidu.mapapi.model.LatLng of the Baidu map SDK (v4 API): a point in degrees.
package com.baidu.mapapi.model;

public final class LatLng {
    public final double latitude;
    public final double longitude;

    public LatLng(double latitude, double longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
    }
}
