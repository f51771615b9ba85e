// Stands in for com.baidu.mapapi.map.BitmapDescriptor of the Baidu map SDK (v4 API): an image for a
// marker or an info window, either a drawable resource id or a bitmap.
package com.baidu.mapapi.map;

import android.graphics.Bitmap;

public final class BitmapDescriptor {
    final int resourceId;
    // transient: app beans that hold a descriptor go through Gson, which cannot reflect into a Bitmap here.
    final transient Bitmap bitmap;

    BitmapDescriptor(int resourceId, Bitmap bitmap) {
        this.resourceId = resourceId;
        this.bitmap = bitmap;
    }
}
