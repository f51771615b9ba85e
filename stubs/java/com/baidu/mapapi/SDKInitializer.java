// Stands in for com.baidu.mapapi.SDKInitializer of the Baidu map SDK (v4 API). The SDK loads its
// native engine here; the stand-in map has none, so there is nothing to set up.
package com.baidu.mapapi;

import android.content.Context;

public class SDKInitializer {

    public static void initialize(Context context) {
    }
}
