/*
 * Thin front for android.util.Log: every line goes out at debug or error level under the one tag
 * "luban", after any arguments are formatted in.
 */
package com.cyvemex.luban.utils;

import android.util.Log;

/**
 * Logs String.format-style messages through android.util.Log. A message without arguments is
 * logged as it stands.
 */
public final class Logger {
    private static final String TAG = "luban";

    /**
     * Debug switch. When set, LoginActivity prefills test credentials, so it stays false.
     */
    public static boolean DEBUG = false;

    private Logger() {
    }

    public static void d(String format, Object... args) {
        Log.d(TAG, format(format, args));
    }

    public static void e(String format, Object... args) {
        Log.e(TAG, format(format, args));
    }

    private static String format(String format, Object... args) {
        // Skipping String.format when there are no arguments keeps a lone % in plain text from
        // being read as a format specifier and throwing.
        return args.length == 0 ? format : String.format(format, args);
    }
}
