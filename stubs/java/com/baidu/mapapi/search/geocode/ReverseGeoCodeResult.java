// Stands in for com.baidu.mapapi.search.geocode.ReverseGeoCodeResult of the Baidu search SDK (v4 API).
package com.baidu.mapapi.search.geocode;

import com.baidu.mapapi.search.core.SearchResult;

/**
 * Always NO_ERROR, with no location or POI list, unlike the SDK.
 */
public class ReverseGeoCodeResult extends SearchResult {
    private final String address;

    ReverseGeoCodeResult(String address) {
        this.address = address;
        error = ERRORNO.NO_ERROR;
    }

    public String getAddress() {
        return address;
    }
}
