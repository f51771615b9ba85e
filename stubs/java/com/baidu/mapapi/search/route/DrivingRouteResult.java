// Stands in for com.baidu.mapapi.search.route.DrivingRouteResult of the Baidu search SDK (v4 API), the
// answer to a driving search, which the app never starts.
package com.baidu.mapapi.search.route;

import com.baidu.mapapi.search.core.SearchResult;

/**
 * No getRouteLines, unlike the SDK.
 */
public class DrivingRouteResult extends SearchResult {
}
