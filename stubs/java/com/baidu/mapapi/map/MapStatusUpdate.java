// Stands in for com.baidu.mapapi.map.MapStatusUpdate of the Baidu map SDK (v4 API): a status change
// to hand to BaiduMap.setMapStatus or animateMapStatus.
package com.baidu.mapapi.map;

public final class MapStatusUpdate {
    final MapStatus status;

    MapStatusUpdate(MapStatus status) {
        this.status = status;
    }
}
