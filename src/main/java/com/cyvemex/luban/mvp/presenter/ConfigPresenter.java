/*
 * Fetches the server configuration and applies it only when its md5 differs from the one saved in
 * shared preferences. requestConfig sends the caller's md5 to /getConfig through VolleyManager,
 * with this object as the listener. onSuccessResponse chooses its handling by URL. When a
 * /getVersionInfo reply arrives, it also stores the version data in ConfigUtils.
 */
package com.cyvemex.luban.mvp.presenter;

import android.text.TextUtils;

import com.android.volley.Request;
import com.cyvemex.luban.base.AppConstant;
import com.cyvemex.luban.base.BaseApplication;
import com.cyvemex.luban.http.VolleyManager;
import com.cyvemex.luban.mvp.bean.MetaMode;
import com.cyvemex.luban.mvp.bean.VersionData;
import com.cyvemex.luban.mvp.view2.ConfigView;
import com.cyvemex.luban.mvp.view2.HttpResponseListener;
import com.cyvemex.luban.utils.AppUtils;
import com.cyvemex.luban.utils.ConfigUtils;
import com.cyvemex.luban.utils.SharedPreferenceUtils;

import java.util.HashMap;

import org.json.JSONObject;

public class ConfigPresenter implements HttpResponseListener {
    private ConfigView view;

    public ConfigPresenter(ConfigView view) {
        this.view = view;
    }

    public void requestConfig(String md5) {
        HashMap<String, String> params = AppUtils.getBaseHashMap();
        params.put(AppConstant.MD5, md5);
        VolleyManager.getInstance().getNetWorkData(Request.Method.GET, "/getConfig", params, this);
    }

    @Override
    public void onErrorResponse(String result, String url) {

    }

    @Override
    public void onSuccessResponse(JSONObject result, String url) {
        MetaMode metaMode = AppUtils.getMetaModeFormJson(result);
        if (metaMode.getCode() == AppConstant.ServerCode.SUCCESS && url.contains("/getConfig")) {
            JSONObject data = result.optJSONObject("body");
            // With nothing saved, the default is an empty string, which never equals a non-empty
            // md5. So the first reply with an md5 is always applied.
            String oldMd5 = (String) SharedPreferenceUtils.get(BaseApplication.getInstance(), AppConstant.MD5, "");
            String newMd5 = data.optString("md5");
            if (!TextUtils.isEmpty(newMd5) && !newMd5.equals(oldMd5)) {
                // The config is loaded into ConfigUtils before the view gets the raw JSON. An
                // empty or unchanged md5 leaves both untouched.
                ConfigUtils.getInstance().setDataFromJson(data);
                if (view != null) {
                    view.showConfigJson(data.toString());
                }
            }
            if (data != null && view != null) {
                // The md5 is reported whenever a body is present, even when it matched the saved
                // one.
                view.showConfigMd5(data.optString("md5"));
            }

        } else if (metaMode.getCode() == AppConstant.ServerCode.SUCCESS && url.contains("/getVersionInfo")) {
            VersionData versionData = (VersionData) AppUtils.getObjectFormJson(result.optJSONObject("body"), VersionData.class);
            ConfigUtils.getInstance().setVersionData(versionData);
        }
    }
}
