/*
 * Keeps a set of Baidu map overlays built from options that a subclass supplies through
 * createOverlayOptions. addOverlays first removes everything this manager added earlier, then adds
 * each option to the map and keeps the returned Overlay so removeOverlays can take it off again.
 * If createOverlayOptions returns null, nothing is added.
 */
package com.cyvemex.luban.views;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.Overlay;
import com.baidu.mapapi.map.OverlayOptions;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseOverlayManager
        implements BaiduMap.OnMarkerClickListener, BaiduMap.OnPolylineClickListener
{
    /**
     * With a null map, addOverlays and removeOverlays do nothing.
     */
    BaiduMap map = null;
    private List<OverlayOptions> overlayOptions = null;
    List<Overlay> overlays = null;

    public BaseOverlayManager(BaiduMap baiduMap)
    {
        this.map = baiduMap;
        if (this.overlayOptions == null)
            this.overlayOptions = new ArrayList<>();
        if (this.overlays == null)
            this.overlays = new ArrayList<>();
    }

    public abstract List<OverlayOptions> createOverlayOptions();

    public final void addOverlays()
    {
        if (this.map != null)
        {
            removeOverlays();
            if (createOverlayOptions() != null)
                this.overlayOptions.addAll(createOverlayOptions());
            for (OverlayOptions options : this.overlayOptions)
                this.overlays.add(this.map.addOverlay(options));
        }
    }

    public final void removeOverlays()
    {
        if (this.map != null)
        {
            for (Overlay overlay : this.overlays)
                overlay.remove();
            this.overlayOptions.clear();
            this.overlays.clear();
        }
    }
}
