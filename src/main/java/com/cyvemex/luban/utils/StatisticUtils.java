/*
 * Forwards named statistic events to Umeng's MobclickAgent, with either a given context or the
 * application instance.
 */
package com.cyvemex.luban.utils;

import android.content.Context;

import com.cyvemex.luban.base.BaseApplication;
import com.umeng.analytics.MobclickAgent;

/**
 * 实现统计打点功能
 */

public class StatisticUtils {

    public static void onEvent(Context context, String event) {
        MobclickAgent.onEvent(context, event);
    }

    public static void onEvent(String event) {
        MobclickAgent.onEvent(BaseApplication.getInstance(), event);
    }

}
