/*
 * Uploads a trouble report for a bike as a multipart request with before and after photos, then
 * tells a DataView about success or shows the server message. submitTroubleReport builds and signs
 * the parameters and picks the endpoint from type. It hands both to VolleyManager with this object
 * as the listener.
 */
package com.cyvemex.luban.mvp.presenter;

import com.baidu.mapapi.model.LatLng;
import com.cyvemex.luban.base.APIConstant;
import com.cyvemex.luban.base.AppConstant;
import com.cyvemex.luban.base.BaseApplication;
import com.cyvemex.luban.http.VolleyManager;
import com.cyvemex.luban.mvp.bean.MetaMode;
import com.cyvemex.luban.mvp.view2.DataView;
import com.cyvemex.luban.mvp.view2.HttpResponseListener;
import com.cyvemex.luban.utils.AppUtils;
import com.cyvemex.luban.utils.NativeHelper;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class TroubleReportPresenter implements HttpResponseListener {
    private DataView<Void> view;

    public TroubleReportPresenter(DataView<Void> view) {
        this.view = view;
    }

    public void submitTroubleReport(String bikeId, String troubleContent, String remark, int type) {
        params = AppUtils.getBaseHashMap();
        params.put("bikeId", bikeId);
        params.put(AppConstant.TROUBLECONTENT, troubleContent);
        params.put("remark", remark);
        LatLng latLng = BaseApplication.getInstance().getLastLatLng();
        // Coordinates are added only when a last location exists; otherwise the report is sent
        // without them.
        if (latLng != null) {
            params.put(AppConstant.LONGITUDE, String.valueOf(latLng.longitude));
            params.put(AppConstant.LATITUDE, String.valueOf(latLng.latitude));
        }
        HashMap<String, String> headers = AppUtils.getHeaderMap();
        // Signing runs after all the text fields are in place. The returned map replaces params
        // and is the one that gets uploaded.
        params = NativeHelper.getInstance().generateSignParams(params, headers);

        Map<String, String[]> fileList = new HashMap<>();
        // Each entry pairs a form field with a picture path and a file name.
        fileList.put(AppConstant.PICTURE, new String[]{AppConstant.PicPath.SAVE_BEFORE_PATH.getPicPathStr()
                , "before_photo.jpg"});
        fileList.put(AppConstant.AFTER_PICTURE, new String[]{AppConstant.PicPath.SAVE_AFTER_PATH.getPicPathStr()
                , "after_photo.jpg"});
        // type 0 posts to the interpose endpoint and 1 to the recycle endpoint. Any other value
        // sends nothing, and the view is never called.
        if (type == 0) {
            VolleyManager.getInstance().uploadFileToServer(APIConstant.getBaseUrl() + APIConstant.URL_BIKE_INTERPOSE
                    , fileList, params, this);
        } else if (type == 1) {
            VolleyManager.getInstance().uploadFileToServer(APIConstant.getBaseUrl() + APIConstant.URL_BIKE_RECYCLE
                    , fileList, params, this);

        }
    }

    private HashMap<String, String> params;

    @Override
    public void onErrorResponse(String result, String url) {
        view.showMessage(result);
    }

    @Override
    public void onSuccessResponse(JSONObject result, String url) {
        MetaMode metaMode = AppUtils.getMetaModeFormJson(result);
        if (metaMode.getCode() == AppConstant.ServerCode.SUCCESS) {
            view.showData(null);
        } else {
            view.showMessage(metaMode.getMessage());
        }
    }
}
