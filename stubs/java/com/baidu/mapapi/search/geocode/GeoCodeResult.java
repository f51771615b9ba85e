// Stands in for com.baidu.mapapi.search.geocode.GeoCodeResult of the Baidu search SDK (v4 API), the
// answer to an address search, which the app never starts.
package com.baidu.mapapi.search.geocode;

import com.baidu.mapapi.search.core.SearchResult;

/**
 * No location or address, unlike the SDK.
 */
public class GeoCodeResult extends SearchResult {
}
