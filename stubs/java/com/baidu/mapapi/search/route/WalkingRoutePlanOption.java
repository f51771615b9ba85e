// Stands in for com.baidu.mapapi.search.route.WalkingRoutePlanOption of the Baidu search SDK (v4 API).
package com.baidu.mapapi.search.route;

public class WalkingRoutePlanOption {
    PlanNode from;
    PlanNode to;

    public WalkingRoutePlanOption from(PlanNode from) {
        this.from = from;
        return this;
    }

    public WalkingRoutePlanOption to(PlanNode to) {
        this.to = to;
        return this;
    }
}
