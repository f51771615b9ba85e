// Stands in for com.baidu.mapapi.map.Overlay of the Baidu map SDK (v4 API): something placed on a
// BaiduMap, drawn at its zIndex among the others.
package com.baidu.mapapi.map;

public abstract class Overlay {
    /**
     * zIndex is fixed here; the SDK also offers setZIndex.
     */
    final int zIndex;
    BaiduMap map;

    Overlay(int zIndex) {
        this.zIndex = zIndex;
    }

    public int getZIndex() {
        return zIndex;
    }

    /** Takes this overlay off its map. */
    public void remove() {
        if (map != null) {
            map.overlays.remove(this);
            map = null;
        }
    }
}
