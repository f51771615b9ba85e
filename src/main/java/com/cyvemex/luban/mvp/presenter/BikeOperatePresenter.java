/*
 * Sends operations for one bike id to the server and passes the outcome to a DataView of
 * BikeDetailInfoData. Each method builds a fresh parameter map from the base map and adds the bike
 * id, and sometimes the last known coordinates. It then runs an HttpTask whose BaseCallBack
 * subclass does the base handling first and then updates the view. Calls are independent: no state
 * other than the view is kept between them.
 */
package com.cyvemex.luban.mvp.presenter;

import com.baidu.mapapi.model.LatLng;
import com.cyvemex.luban.R;
import com.cyvemex.luban.base.APIConstant;
import com.cyvemex.luban.base.AppConstant;
import com.cyvemex.luban.base.BaseApplication;
import com.cyvemex.luban.http.BaseCallBack;
import com.cyvemex.luban.http.HttpTask;
import com.cyvemex.luban.mvp.bean.BikeDetailInfoData;
import com.cyvemex.luban.mvp.view2.DataView;
import com.cyvemex.luban.utils.AppUtils;

import java.util.HashMap;

public class BikeOperatePresenter {
    /**
     * Set once by the constructor. Every callback uses it, and it is also handed to each
     * BaseCallBack.
     */
    private DataView<BikeDetailInfoData> view;

    public BikeOperatePresenter(DataView<BikeDetailInfoData> view) {
        this.view = view;
    }

    /**
     * Fetches detail for bikeId with a GET. On success the parsed BikeDetailInfoData goes to
     * showData. On failure the server message goes to showMessage, not to onRequestFail as in the
     * other methods.
     */
    public void loadBikeDetail(String bikeId) {
        HashMap<String, String> params = AppUtils.getBaseHashMap();
        // sent URL-encoded, as every GET parameter is
        params.put("bikeId", bikeId);
        new HttpTask()
                .path(APIConstant.URL_BIKE_DETAIL)//请求地址
                .method(HttpTask.GET)//请求方式
                .param(params)//请求参数
                .execute(new BaseCallBack<BikeDetailInfoData>(view) {
                    public void handleBikeDetail(BikeDetailInfoData result) {
                        // Base success handling runs before the view is updated. Every callback in
                        // this class keeps that order.
                        super.onRequestSuccess(result);
                        view.showData(result);
                    }

                    @Override
                    public void onRequestFail(int errorCode, String msg) {
                        super.onRequestFail(errorCode, msg);
                        view.showMessage(msg);
                    }

                    @Override
                    public void onRequestSuccess(BikeDetailInfoData result) {
                        handleBikeDetail(result);
                    }
                });
    }

    /**
     * Posts to whatever command path the caller gives. path is final because the anonymous
     * callback reads it after the request finishes. It is passed back to showResult so the view
     * can tell which command completed. The success text is the buzzing_success string for every
     * path.
     */
    public void sendDeviceCommand(String bikeId, final String path) {
        HashMap<String, String> params = AppUtils.getBaseHashMap();
        params.put("bikeId", bikeId);
        new HttpTask()
                .path(path)
                .method(HttpTask.POST)
                .param(params)
                .execute(new BaseCallBack<Void>(view) {
                    public void handleSuccess(Void result) {
                        super.onRequestSuccess(result);
                        view.showResult(AppUtils.getString(R.string.buzzing_success), path);
                    }

                    @Override
                    public void onRequestFail(int errorCode, String msg) {
                        super.onRequestFail(errorCode, msg);
                        view.onRequestFail(errorCode, msg);
                    }

                    @Override
                    public void onRequestSuccess(Void result) {
                        handleSuccess(result);
                    }
                });
    }

    /**
     * Reports the bike leaving storage at the last known position. That position must already be
     * set, because its latitude and longitude are read directly. On success showResult gets an
     * empty path and only the out-of-storage text.
     */
    public void sendOutStorage(String bikeId) {
        HashMap<String, String> params = AppUtils.getBaseHashMap();
        params.put("bikeId", bikeId);
        LatLng latLng = BaseApplication.getInstance().getLastLatLng();
        params.put(AppConstant.LATITUDE, String.valueOf(latLng.latitude));
        params.put(AppConstant.LONGITUDE, String.valueOf(latLng.longitude));
        new HttpTask()
                .path(APIConstant.URL_OUT_STORAGE)
                .method(HttpTask.POST)
                .param(params)
                .execute(new BaseCallBack<Void>(view) {
                    public void handleSuccess(Void result) {
                        super.onRequestSuccess(result);
                        view.showResult(AppUtils.getString(R.string.out_storge_success), "");
                    }

                    @Override
                    public void onRequestFail(int errorCode, String msg) {
                        super.onRequestFail(errorCode, msg);
                        view.onRequestFail(errorCode, msg);
                    }

                    @Override
                    public void onRequestSuccess(Void result) {
                        handleSuccess(result);
                    }

                });
    }

    /**
     * Same request shape as sendOutStorage, posted to the in-storage endpoint with its own success
     * text.
     */
    public void sendInStorage(String bikeId) {
        HashMap<String, String> params = AppUtils.getBaseHashMap();
        params.put("bikeId", bikeId);
        LatLng latLng = BaseApplication.getInstance().getLastLatLng();
        params.put(AppConstant.LATITUDE, String.valueOf(latLng.latitude));
        params.put(AppConstant.LONGITUDE, String.valueOf(latLng.longitude));
        new HttpTask()
                .path(APIConstant.URL_IN_STORAGE)
                .method(HttpTask.POST)
                .param(params)
                .execute(new BaseCallBack<Void>(view) {
                    public void handleSuccess(Void result) {
                        super.onRequestSuccess(result);
                        view.showResult(AppUtils.getString(R.string.in_storage_success), "");
                    }

                    @Override
                    public void onRequestFail(int errorCode, String msg) {
                        super.onRequestFail(errorCode, msg);
                        view.onRequestFail(errorCode, msg);
                    }

                    @Override
                    public void onRequestSuccess(Void result) {
                        handleSuccess(result);
                    }

                });
    }

}
