// Stands in for com.baidu.mapapi.map.MapView of the Baidu map SDK (v4 API). The SDK's view hosts a
// GL map renderer; this one draws no map. It keeps the SDK's four children in the SDK's order, since
// the app removes two of them by index, and the BaiduMap that the app drives.
package com.baidu.mapapi.map;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

public class MapView extends FrameLayout {
    /**
     * The map reads this view's width and height to put the target at the centre when a status is
     * applied.
     */
    private final BaiduMap map = new BaiduMap(this);
    private View zoomControls;

    public MapView(Context context) {
        super(context);
        addChildren(context);
    }

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
        addChildren(context);
    }

    public MapView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        addChildren(context);
    }

    /** [0] map surface, [1] logo, [2] zoom controls, [3] scale bar. */
    private void addChildren(Context context) {
        addView(new View(context));
        addView(new ImageView(context));
        zoomControls = new View(context);
        addView(zoomControls);
        addView(new RelativeLayout(context));
    }

    public BaiduMap getMap() {
        return map;
    }

    /** Kept by reference, because the app removes children by index before calling this. */
    public void showZoomControls(boolean show) {
        zoomControls.setVisibility(show ? VISIBLE : GONE);
    }

    // The SDK resumes, pauses and frees its renderer in these; this view has none.
    public void onResume() {
    }

    public void onPause() {
    }

    public void onDestroy() {
    }
}
