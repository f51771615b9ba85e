// Stands in for com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener of the Baidu search SDK
// (v4 API).
package com.baidu.mapapi.search.geocode;

public interface OnGetGeoCoderResultListener {
    void onGetGeoCodeResult(GeoCodeResult result);

    void onGetReverseGeoCodeResult(ReverseGeoCodeResult result);
}
