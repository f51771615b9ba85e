// Stands in for com.baidu.mapapi.search.geocode.GeoCoder of the Baidu search SDK (v4 API). The SDK
// asks Baidu's server for the address of a point; the stand-in reaches no server and names the point
// by its coordinates. Like the SDK it answers the listener later, on the main thread.
package com.baidu.mapapi.search.geocode;

import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.model.LatLng;

import java.util.Locale;

/**
 * No destroy() here, which the SDK asks callers to make when done.
 */
public class GeoCoder {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private OnGetGeoCoderResultListener listener;

    private GeoCoder() {
    }

    public static GeoCoder newInstance() {
        return new GeoCoder();
    }

    public void setOnGetGeoCodeResultListener(OnGetGeoCoderResultListener listener) {
        this.listener = listener;
    }

    /** The answer goes to the listener set when it is delivered. */
    public boolean reverseGeoCode(ReverseGeoCodeOption option) {
        LatLng location = option.location;
        final ReverseGeoCodeResult result = new ReverseGeoCodeResult(String.format(Locale.US, "%.6f, %.6f",
                location.latitude, location.longitude));
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onGetReverseGeoCodeResult(result);
                }
            }
        });
        // Always true; the SDK's return tells whether the request went out.
        return true;
    }
}
