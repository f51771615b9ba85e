/*
 * Asks the server for bikes near a position and sends the reply to a NearbyBikesView.
 * requestNearbyBikes sends the longitude and latitude through VolleyManager, with this object as
 * the listener. onSuccessResponse chooses its handling by URL. handleNearbyResponse turns the meta
 * code into one of three outcomes: a token-invalid signal, an error message, or a bike list with
 * tips.
 */
package com.cyvemex.luban.mvp.presenter;

import com.android.volley.Request;
import com.baidu.mapapi.model.LatLng;
import com.cyvemex.luban.base.APIConstant;
import com.cyvemex.luban.base.AppConstant;
import com.cyvemex.luban.http.VolleyManager;
import com.cyvemex.luban.mvp.bean.BikeData;
import com.cyvemex.luban.mvp.bean.MetaMode;
import com.cyvemex.luban.mvp.view2.HttpResponseListener;
import com.cyvemex.luban.mvp.view2.NearbyBikesView;
import com.cyvemex.luban.utils.AppUtils;
import com.cyvemex.luban.utils.Logger;
import com.cyvemex.luban.utils.TypeUtil;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONObject;

public class NearbyBikesPresenter implements HttpResponseListener {
    private NearbyBikesView view;
    /**
     * Holds the last list parsed from a successful nearby reply.
     */
    private ArrayList<BikeData> bikes;

    public NearbyBikesPresenter(NearbyBikesView view) {
        this.view = view;
    }

    private void handleNearbyResponse(JSONObject object) {
        // Meta is read straight from the meta object here, not through getMetaModeFormJson as in
        // the other presenters.
        MetaMode metaMode = (MetaMode) AppUtils.getObjectFormJson(object.optJSONObject("meta"), MetaMode.class);
        int code = metaMode.getCode();
        if (code == AppConstant.ServerCode.AUTH_EXPIRE) {
            view.onTokenInvalid();
        } else if (code != AppConstant.ServerCode.SUCCESS) {
            view.showError(metaMode.getMessage());
        } else {
            try {
                bikes = AppUtils.getObjectListFormJson(object.optJSONObject("body").optJSONArray("list"), BikeData.class);
                view.showBikes(bikes, object.optJSONObject("body").optString("tips"));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private HashMap<String, String> params;

    public void requestNearbyBikes(LatLng latLng) {
        params = AppUtils.getBaseHashMap();
        params.put(AppConstant.LONGITUDE, String.valueOf(latLng.longitude));
        params.put(AppConstant.LATITUDE, String.valueOf(latLng.latitude));
        VolleyManager.getInstance().getNetWorkData(Request.Method.GET, APIConstant.URL_GET_NEAR_BIKE, params, this);
    }

    @Override
    public void onErrorResponse(String result, String url) {
        // The error text is parsed as a number. If it equals the AUTH_EXPIRE code the token is
        // treated as invalid; otherwise the text is shown as it is.
        if (TypeUtil.parseInt(result) == AppConstant.ServerCode.AUTH_EXPIRE) {
            view.onTokenInvalid();
        } else {
            view.showError(result);
        }
    }

    @Override
    public void onSuccessResponse(JSONObject result, String url) {
        Logger.d("result json=[%s]", result);
        if (url.contains(APIConstant.URL_GET_NEAR_BIKE)) {
            handleNearbyResponse(result);
        } else if (url.contains(APIConstant.URL_POST_ENSURE_ORDER)) {
            MetaMode metaMode = (MetaMode) AppUtils.getObjectFormJson(result.optJSONObject("meta"), MetaMode.class);
            if (metaMode.getCode() == AppConstant.ServerCode.SUCCESS) {
                // A successful ensure-order reply passes null for both the list and the tips.
                view.showBikes(null, null);
            }
        }

    }
}
