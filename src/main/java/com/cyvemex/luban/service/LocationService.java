/*
 * Reports location through a self-rescheduling main-thread task. onCreate posts reportTask at
 * once, and each run sends a report and then posts itself again after the configured interval.
 * onDestroy removes the pending post to end the loop. onBind returns null, so clients cannot bind
 * to it.
 */
package com.cyvemex.luban.service;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;

import com.android.volley.Request;
import com.baidu.mapapi.model.LatLng;
import com.cyvemex.luban.base.APIConstant;
import com.cyvemex.luban.base.AppConstant;
import com.cyvemex.luban.base.BaseApplication;
import com.cyvemex.luban.http.VolleyManager;
import com.cyvemex.luban.mvp.view2.HttpResponseListener;
import com.cyvemex.luban.utils.AppUtils;
import com.cyvemex.luban.utils.ConfigUtils;
import com.cyvemex.luban.utils.Logger;

import org.json.JSONObject;

import java.util.HashMap;

/**
 * Runs while the operator is logged in (started by MainActivity, stopped at logout) and reports
 * the last location fix every configured interval ("locationTime").
 */
public class LocationService extends Service {
    private final Handler handler = new Handler(Looper.getMainLooper());

    private final Runnable reportTask = new Runnable() {
        @Override
        public void run() {
            reportLocation();
            // The interval is read each round, so a new config applies from the next report.
            handler.postDelayed(this, ConfigUtils.getInstance().getConfigData().getLocationIntervalTime());
        }
    };

    private final HttpResponseListener listener = new HttpResponseListener() {
        @Override
        public void onSuccessResponse(JSONObject result, String url) {
            // Results are only logged; a failed report is not retried before the next round.
            Logger.d("report location=[%s]", result);
        }

        @Override
        public void onErrorResponse(String result, String url) {
            Logger.d("report location error=[%s]", result);
        }
    };

    @Override
    public void onCreate() {
        super.onCreate();
        handler.post(reportTask);
    }

    private void reportLocation() {
        // No fix yet: skip this round.
        LatLng latLng = BaseApplication.getInstance().getLastLatLng();
        if (latLng == null) {
            return;
        }
        HashMap<String, String> params = AppUtils.getBaseHashMap();
        // Coordinates are sent as decimal text from String.valueOf(double), added to the base
        // parameter map.
        params.put(AppConstant.LONGITUDE, String.valueOf(latLng.longitude));
        params.put(AppConstant.LATITUDE, String.valueOf(latLng.latitude));
        VolleyManager.getInstance().getNetWorkData(Request.Method.POST,
                APIConstant.URL_REPORT_LOCATION, params, listener);
    }

    @Override
    public void onDestroy() {
        // Without this, the posted task would keep the loop running after the service is gone.
        handler.removeCallbacks(reportTask);
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
