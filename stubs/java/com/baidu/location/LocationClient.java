// Stands in for com.baidu.location.LocationClient of Baidu's location SDK (v4-era API). The SDK gets a
// fix from its own service (satellites, cells, Wi-Fi, Baidu's server); the stand-in takes the device's
// last known location from Android's LocationManager, GPS first, then network. With none it hands on
// Baidu's "no fix" location (4.9E-324 for both coordinates). Coordinates are passed on as the device
// gives them (not shifted to Baidu's bd09ll). Like the SDK it answers on the main thread.
package com.baidu.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public final class LocationClient {
    private final Context context;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<BDLocationListener> listeners = new ArrayList<>();

    public LocationClient(Context context) {
        this.context = context;
    }

    /** The options tune how the SDK's service locates; the fix here is always the device's last one. */
    public void setLocOption(LocationClientOption option) {
    }

    public void registerLocationListener(BDLocationListener listener) {
        listeners.add(listener);
    }

    public void unRegisterLocationListener(BDLocationListener listener) {
        listeners.remove(listener);
    }

    /** Hands every registered listener one fix (a scan span of 0: one fix per start). */
    public void start() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                BDLocation location = lastKnownLocation();
                // Copied, so a listener that unregisters itself while being told does not break
                // the loop.
                for (BDLocationListener listener : new ArrayList<>(listeners)) {
                    listener.onReceiveLocation(location);
                }
            }
        });
    }

    /** A fix not yet handed on is dropped. */
    public void stop() {
        handler.removeCallbacksAndMessages(null);
    }

    private BDLocation lastKnownLocation() {
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        Location location = manager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
        if (location == null) {
            location = manager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
        }
        if (location == null) {
            return new BDLocation(Double.MIN_VALUE, Double.MIN_VALUE, 0);
        }
        return new BDLocation(location.getLatitude(), location.getLongitude(), location.getAccuracy());
    }
}
