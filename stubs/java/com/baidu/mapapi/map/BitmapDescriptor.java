// Stands in for com.baidu.mapapi.map.BitmapDescriptor of the Baidu map SDK (v4 API): an image for a
// marker or an info window, either a drawable resource id or a bitmap.
package com.baidu.mapapi.map;

import android.graphics.Bitmap;

import java.util.List;

public final class BitmapDescriptor {
    final int resourceId;
    // transient: app beans that hold a descriptor go through Gson, which cannot reflect into a Bitmap here.
    final transient Bitmap bitmap;
    final transient List<String> texts;

    BitmapDescriptor(int resourceId, Bitmap bitmap, List<String> texts) {
        this.resourceId = resourceId;
        this.bitmap = bitmap;
        this.texts = texts;
    }

    /** Not in the SDK: the drawable resource the image was made from, or 0. */
    public int getResourceId() {
        return resourceId;
    }

    /** Not in the SDK: the texts the image shows (of a view's snapshot), so a host can read them. */
    public List<String> getTexts() {
        return texts;
    }
}
