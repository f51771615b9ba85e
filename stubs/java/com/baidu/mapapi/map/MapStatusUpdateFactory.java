// Stands in for com.baidu.mapapi.map.MapStatusUpdateFactory of the Baidu map SDK (v4 API).
package com.baidu.mapapi.map;

public final class MapStatusUpdateFactory {

    /**
     * The SDK also has newLatLng, zoomTo and others; only this one is defined.
     */
    public static MapStatusUpdate newMapStatus(MapStatus status) {
        return new MapStatusUpdate(status);
    }
}
