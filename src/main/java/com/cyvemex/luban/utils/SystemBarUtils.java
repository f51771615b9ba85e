/*
 * Colours the status bar of one activity at a time. One static switch, shared by every activity,
 * decides whether content also extends under the bar. Set it before tinting, since tintSystemBar
 * reads it on each call.
 */
package com.cyvemex.luban.utils;

import android.app.Activity;
import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

/**
 * Status bar colouring for API 21+ (callers check the level). With containStatus set, the window
 * content is laid out under the status bar; the title bar then pads itself by
 * getStatusBarHeight.
 */
public class SystemBarUtils {
    private static boolean sContainStatus;

    public static void setContainStatus(boolean containStatus) {
        sContainStatus = containStatus;
    }

    public static void tintSystemBar(Activity activity, int colorResId) {
        Window window = activity.getWindow();
        if (sContainStatus) {
            View decorView = window.getDecorView();
            // The OR keeps the flags already set. LAYOUT_FULLSCREEN lays content under the status
            // bar, and LAYOUT_STABLE keeps the insets the same when the bars hide.
            decorView.setSystemUiVisibility(decorView.getSystemUiVisibility()
                    | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        }
        // A translucent status bar would override the colour, and the colour is only drawn when
        // the window draws system bar backgrounds, so both flags must change before
        // setStatusBarColor.
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(ContextCompat.getColor(activity, colorResId));
    }

    /**
     * The system status bar height in pixels, 0 if the system has no such dimension.
     */
    public static int getStatusBarHeight(Context context) {
        // getIdentifier returns 0 when the name is unknown, and the check turns that into a height
        // of 0.
        int id = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? context.getResources().getDimensionPixelSize(id) : 0;
    }
}
