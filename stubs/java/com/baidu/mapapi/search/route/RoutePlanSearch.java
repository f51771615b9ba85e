// Stands in for com.baidu.mapapi.search.route.RoutePlanSearch of the Baidu search SDK (v4 API). The
// SDK asks Baidu's server for a route; the stand-in reaches no server and answers a walking search
// with one straight line between the two nodes, its length the great-circle distance. Like the SDK
// it answers the listener later, on the main thread.
package com.baidu.mapapi.search.route;

import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.RouteNode;

import java.util.Collections;

/**
 * Only walkingSearch, no destroy(); the SDK also searches driving, transit and biking routes.
 */
public final class RoutePlanSearch {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private OnGetRoutePlanResultListener listener;

    private RoutePlanSearch() {
    }

    public static RoutePlanSearch newInstance() {
        return new RoutePlanSearch();
    }

    public void setOnGetRoutePlanResultListener(OnGetRoutePlanResultListener listener) {
        this.listener = listener;
    }

    public boolean walkingSearch(WalkingRoutePlanOption option) {
        LatLng from = option.from.location;
        LatLng to = option.to.location;
        WalkingRouteLine line = new WalkingRouteLine(RouteNode.location(from), RouteNode.location(to),
                (int) Math.round(distance(from, to)));
        final WalkingRouteResult result = new WalkingRouteResult(Collections.singletonList(line));
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onGetWalkingRouteResult(result);
                }
            }
        });
        // Always true; the SDK's return tells whether the request went out.
        return true;
    }

    /** Metres on a 6371 km sphere (haversine). */
    private static double distance(LatLng a, LatLng b) {
        double dLat = Math.toRadians(b.latitude - a.latitude);
        double dLng = Math.toRadians(b.longitude - a.longitude);
        double h = Math.sin(dLat / 2) * Math.sin(dLat / 2) + Math.cos(Math.toRadians(a.latitude))
                * Math.cos(Math.toRadians(b.latitude)) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
        // For example, one degree of latitude apart gives about 111,195 m.
        return 2 * 6371000 * Math.asin(Math.sqrt(h));
    }
}
