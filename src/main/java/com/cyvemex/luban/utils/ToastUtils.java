/*
 * Shows short toasts through one static slot, replacing whatever toast is already up.
 */
package com.cyvemex.luban.utils;

import android.content.Context;
import android.widget.Toast;

/**
 * One shared toast: a new message replaces the one on screen.
 */
public class ToastUtils {
    private static Toast sToast;

    public static void show(Context context, String msg) {
        // Cancelling first stops messages from queueing one after another.
        cancelToast();
        // The application context keeps no activity alive through the static field. A null message
        // shows an empty toast.
        sToast = Toast.makeText(context.getApplicationContext(), msg == null ? "" : msg, Toast.LENGTH_SHORT);
        sToast.show();
    }

    public static void cancelToast() {
        if (sToast != null) {
            sToast.cancel();
            sToast = null;
        }
    }
}
