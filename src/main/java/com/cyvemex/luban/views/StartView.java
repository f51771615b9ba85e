/*
 * Map overlay for a walking route's endpoints. addRoute stores the route, show and clear hand off
 * to the base class's addOverlays and removeOverlays, and createOverlayOptions supplies the two
 * marker options. No polyline of the route itself is produced.
 */
package com.cyvemex.luban.views;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.map.Polyline;
import com.baidu.mapapi.search.route.WalkingRouteLine;
import com.cyvemex.luban.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Overlay of one walking route (NavigationUtils): a marker at its start and one at its end.
 */
public class StartView extends BaseOverlayManager {
    /**
     * Only the last route given is kept; a later addRoute replaces it.
     */
    private WalkingRouteLine route;

    public StartView(BaiduMap baiduMap) {
        super(baiduMap);
    }

    public void addRoute(WalkingRouteLine route) {
        this.route = route;
    }

    public void show() {
        addOverlays();
    }

    public void clear() {
        removeOverlays();
    }

    @Override
    public List<OverlayOptions> createOverlayOptions() {
        // NavigationUtils always adds a route before show().
        BitmapDescriptor icon = BitmapDescriptorFactory.fromResource(R.mipmap.index_img_bubble_noorder);
        List<OverlayOptions> options = new ArrayList<>();
        // A null route throws NullPointerException here. The start and end markers share one icon
        // descriptor, so they look alike.
        options.add(new MarkerOptions().position(route.getStarting().getLocation()).icon(icon));
        options.add(new MarkerOptions().position(route.getTerminal().getLocation()).icon(icon));
        return options;
    }

    @Override
    public boolean onMarkerClick(Marker marker) {
        // Marker and polyline clicks return false and take no action of their own.
        return false;
    }

    @Override
    public boolean onPolylineClick(Polyline polyline) {
        return false;
    }
}
