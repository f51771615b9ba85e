// Stands in for com.baidu.mapapi.search.route.TransitRouteResult of the Baidu search SDK (v4 API), the
// answer to a transit search, which the app never starts.
package com.baidu.mapapi.search.route;

import com.baidu.mapapi.search.core.SearchResult;

/**
 * No getRouteLines, unlike the SDK.
 */
public class TransitRouteResult extends SearchResult {
}
