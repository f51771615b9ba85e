// Stands in for com.baidu.mapapi.search.route.WalkingRouteLine of the Baidu search SDK (v4 API).
package com.baidu.mapapi.search.route;

import com.baidu.mapapi.search.core.RouteLine;
import com.baidu.mapapi.search.core.RouteNode;

/**
 * No WalkingStep list, unlike the SDK.
 */
public class WalkingRouteLine extends RouteLine {

    WalkingRouteLine(RouteNode starting, RouteNode terminal, int distance) {
        super(starting, terminal, distance);
    }
}
