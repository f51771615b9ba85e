/*
 * Builds MaterialDialog instances with the library's Builder. Every method except
 * createLoadingDailog shows the dialog and returns it so callers can dismiss it later. Callbacks
 * are wired only to the positive button; the cancel button in confirm dialogs has no handler here.
 */
package com.cyvemex.luban.utils;

import android.content.Context;

import com.afollestad.materialdialogs.MaterialDialog;

/**
 * Material dialogs. "Tips" dialogs have one button; "confirm" dialogs add a cancel button and call
 * back on confirm only.
 */
public class DialogUtil {

    /**
     * Indeterminate progress with msg. Not shown: the caller shows it.
     */
    public static MaterialDialog createLoadingDailog(Context context, String msg) {
        // progress(true, 0) asks for an indeterminate spinner, so no maximum is needed.
        return new MaterialDialog.Builder(context)
                .content(msg)
                .progress(true, 0)
                .build();
    }

    public static MaterialDialog showTipsDialog(Context context, String content) {
        // The button label is the system OK string, and pressing it runs no callback.
        return new MaterialDialog.Builder(context)
                .content(content)
                .positiveText(android.R.string.ok)
                .show();
    }

    /**
     * Title, content and button text come from the caller; onPositive runs when that button is
     * pressed.
     */
    public static MaterialDialog showTipsDialog(Context context, String title, String content,
                                               String positiveText, MaterialDialog.SingleButtonCallback onPositive) {
        return new MaterialDialog.Builder(context)
                .title(title)
                .content(content)
                .positiveText(positiveText)
                .onPositive(onPositive)
                .show();
    }

    /**
     * Uses the system OK and Cancel labels.
     */
    public static MaterialDialog showConfirmDialog(Context context, String content,
                                                   MaterialDialog.SingleButtonCallback onPositive) {
        return new MaterialDialog.Builder(context)
                .content(content)
                .positiveText(android.R.string.ok)
                .negativeText(android.R.string.cancel)
                .onPositive(onPositive)
                .show();
    }

    /**
     * The title and confirm label are custom, while the cancel label stays the system one.
     */
    public static MaterialDialog showConfirmDialog(Context context, String title, String content,
                                                   String positiveText, MaterialDialog.SingleButtonCallback onPositive) {
        return new MaterialDialog.Builder(context)
                .title(title)
                .content(content)
                .positiveText(positiveText)
                .negativeText(android.R.string.cancel)
                .onPositive(onPositive)
                .show();
    }
}
