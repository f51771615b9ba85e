// Stands in for Umeng's analytics SDK (com.umeng.analytics.MobclickAgent): only the static
// members the app calls. The service it reports to is not reached from here, so each is a no-op.
package com.umeng.analytics;

import android.content.Context;

public final class MobclickAgent {

    private MobclickAgent() {
    }

    public static void openActivityDurationTrack(boolean enable) {
    }

    public static void setCatchUncaughtExceptions(boolean enable) {
    }

    public static void onPageStart(String page) {
    }

    public static void onPageEnd(String page) {
    }

    public static void onResume(Context context) {
    }

    public static void onPause(Context context) {
    }

    public static void onEvent(Context context, String eventId) {
    }

    public static void reportError(Context context, String error) {
    }
}
