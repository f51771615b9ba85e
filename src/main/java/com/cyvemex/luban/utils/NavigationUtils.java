/*
 * Runs walking-route searches through one shared Baidu route planner and shows the result.
 * searchWalkingRoute sends a start and end point. The answer comes back later in
 * onGetWalkingRouteResult, which draws the first route line on the overlay and passes its distance
 * to the listener. The one instance is created the first time getInstance runs, and its
 * constructor registers it with the planner. The overlay, map and listener are shared state set
 * through setters. Transit, driving and biking results are ignored.
 */
package com.cyvemex.luban.utils;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.route.BikingRouteResult;
import com.baidu.mapapi.search.route.DrivingRouteResult;
import com.baidu.mapapi.search.route.OnGetRoutePlanResultListener;
import com.baidu.mapapi.search.route.PlanNode;
import com.baidu.mapapi.search.route.RoutePlanSearch;
import com.baidu.mapapi.search.route.TransitRouteResult;
import com.baidu.mapapi.search.route.WalkingRouteLine;
import com.baidu.mapapi.search.route.WalkingRoutePlanOption;
import com.baidu.mapapi.search.route.WalkingRouteResult;
import com.cyvemex.luban.click.IndexListener;
import com.cyvemex.luban.views.StartView;

public class NavigationUtils implements OnGetRoutePlanResultListener {
    // 搜索相关
    private RoutePlanSearch mSearch = null;
    private BaiduMap mBaiduMap = null;
    /**
     * Last successful route; each successful walking result replaces it.
     */
    private WalkingRouteLine route = null;
    /**
     * Distance of that route as the route line reports it, passed to the listener unchanged.
     */
    private int routeDistance;
    private StartView overlay;
    private IndexListener showDistanceListener;

    // 静态内部类实现单例
    private static class NavigationUtilsHolder {
        /**
         * Built when the holder class first loads, which is the first getInstance call; class
         * initialization in the JVM keeps this to one instance even if the first calls run at the
         * same time.
         */
        private static final NavigationUtils instance = new NavigationUtils();
    }

    private NavigationUtils() {
        mSearch = RoutePlanSearch.newInstance();
        // From here on, every search made through mSearch reports back to this object.
        mSearch.setOnGetRoutePlanResultListener(this);
    }

    public static NavigationUtils getInstance() {
        return NavigationUtilsHolder.instance;
    }

    public void clearOverlay() {
        // Before setBaiduMap has run there is no overlay, and this does nothing.
        if (overlay != null) {
            overlay.clear();
        }
    }

    @Override
    public void onGetWalkingRouteResult(WalkingRouteResult walkingRouteResult) {
        // A failed search is ignored, so the overlay and listener keep whatever the last
        // successful search left.
        if (walkingRouteResult.error == SearchResult.ERRORNO.NO_ERROR) {
            // Only the first route line is used; any others in the result are dropped.
            route = walkingRouteResult.getRouteLines().get(0);
            routeDistance = route.getDistance();
            // setBaiduMap and setShowDistanceListener must have been called before a result
            // arrives. Clearing first leaves only this route on the overlay.
            overlay.clear();
            overlay.addRoute(route);
            overlay.show();
            showDistanceListener.onIndex(routeDistance);
            System.out.println("routeDistance:" + routeDistance);
        }
    }

    @Override
    public void onGetTransitRouteResult(TransitRouteResult transitRouteResult) {

    }

    @Override
    public void onGetDrivingRouteResult(DrivingRouteResult drivingRouteResult) {
    }

    @Override
    public void onGetBikingRouteResult(BikingRouteResult bikingRouteResult) {
    }

    /**
     * 发起路线规划搜索
     */
    public void searchWalkingRoute(LatLng start, LatLng end) {
        PlanNode stNode = PlanNode.withLocation(start);
        PlanNode enNode = PlanNode.withLocation(end);
        // Returns at once, and the result arrives later through onGetWalkingRouteResult. Two quick
        // calls can therefore bring two callbacks, and each successful one redraws the overlay.
        mSearch.walkingSearch(new WalkingRoutePlanOption()
                .from(stNode)
                .to(enNode));
    }

    public void setShowDistanceListener(IndexListener showDistanceListener) {
        this.showDistanceListener = showDistanceListener;

    }

    public void setBaiduMap(BaiduMap baiduMap) {
        // A new map gets a new overlay; the same map keeps the one it has.
        if (overlay == null || this.mBaiduMap != baiduMap) overlay = new StartView(baiduMap);
        // Stored after the comparison above, so the next call compares against this map.
        this.mBaiduMap = baiduMap;
    }
}
