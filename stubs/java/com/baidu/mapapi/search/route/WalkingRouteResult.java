// Stands in for com.baidu.mapapi.search.route.WalkingRouteResult of the Baidu search SDK (v4 API).
package com.baidu.mapapi.search.route;

import com.baidu.mapapi.search.core.SearchResult;

import java.util.List;

public class WalkingRouteResult extends SearchResult {
    private final List<WalkingRouteLine> routeLines;

    WalkingRouteResult(List<WalkingRouteLine> routeLines) {
        this.routeLines = routeLines;
        // Error is always NO_ERROR; the SDK can report failures.
        error = ERRORNO.NO_ERROR;
    }

    public List<WalkingRouteLine> getRouteLines() {
        return routeLines;
    }
}
