// Stands in for com.baidu.mapapi.search.route.PlanNode of the Baidu search SDK (v4 API): an end of a
// route search, given by its point.
package com.baidu.mapapi.search.route;

import com.baidu.mapapi.model.LatLng;

/**
 * No city-and-place-name factories, unlike the SDK.
 */
public class PlanNode {
    final LatLng location;

    private PlanNode(LatLng location) {
        this.location = location;
    }

    public static PlanNode withLocation(LatLng location) {
        return new PlanNode(location);
    }
}
