// Stands in for com.baidu.mapapi.map.Polyline of the Baidu map SDK (v4 API). The app names the type
// only (BaiduMap.OnPolylineClickListener); nothing here makes one.
package com.baidu.mapapi.map;

/**
 * No points, colour or width, unlike the SDK's Polyline.
 */
public final class Polyline extends Overlay {

    Polyline(int zIndex) {
        super(zIndex);
    }
}
