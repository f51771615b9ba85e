// Stands in for com.baidu.mapapi.map.MapPoi of the Baidu map SDK (v4 API): a point of interest on the
// base map. The app names the type only (BaiduMap.OnMapClickListener.onMapPoiClick).
package com.baidu.mapapi.map;

/**
 * Empty here; the SDK's MapPoi also gives the point's name and position.
 */
public final class MapPoi {
}
