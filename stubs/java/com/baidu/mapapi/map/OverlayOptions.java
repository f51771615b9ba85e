// Stands in for com.baidu.mapapi.map.OverlayOptions of the Baidu map SDK (v4 API): the description
// BaiduMap.addOverlay turns into an Overlay.
package com.baidu.mapapi.map;

public abstract class OverlayOptions {

    abstract Overlay createOverlay();
}
