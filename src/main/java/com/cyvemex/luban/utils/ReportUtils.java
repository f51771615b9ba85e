/*
 * Sends an error text to Umeng analytics, prefixed with app version, user name, device id and
 * model, and also writes it to the log under the ReportUtils tag.
 */
package com.cyvemex.luban.utils;

import android.content.Context;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.util.Log;

import com.cyvemex.luban.base.BaseApplication;
import com.umeng.analytics.MobclickAgent;

public class ReportUtils {

    private static final String TAG = "ReportUtils";

    /**
     * Builds text of the form v=<version>,u=<name>,p=<deviceId>_<model>; the user part is the
     * literal text null when no user info is set.
     */
    private static String buildBaseInfo() {
        //获取用户名
        String name = "null";
        if (null != BaseApplication.getInstance().getUserInfoData()) {
            name = BaseApplication.getInstance().getUserInfoData().getUserName();
        }

        //获取IMEI
        TelephonyManager tm = (TelephonyManager) BaseApplication.getInstance().getSystemService(Context.TELEPHONY_SERVICE);
        String IMEI = tm.getDeviceId();

        return "v=" + AppUtils.getVersion() + ",u=" + name + ",p=" + IMEI + "_" + Build.MODEL;
    }

    public static void reportError(String error) {
        String baseInfo = buildBaseInfo();

        Log.e(TAG, error);
        MobclickAgent.reportError(BaseApplication.getInstance(), baseInfo + "," + error);
    }
}
