/*
 * Builds signed request parameters. generateSignParams copies the caller's params, adds the
 * current time and hashes a canonical string built by append, which writes each map in key order.
 * The singleton holds no state, so one instance serves every caller.
 */
package com.cyvemex.luban.utils;

import com.cyvemex.luban.base.AppConstant;

import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;

/**
 * Signs request parameters. The returned map replaces the caller's parameters.
 */
public class NativeHelper {
    private static final NativeHelper INSTANCE = new NativeHelper();

    private NativeHelper() {
    }

    public static NativeHelper getInstance() {
        return INSTANCE;
    }

    /**
     * A new map with every param (none when params is null), plus timestamp (current millis) and
     * sign: the MD5 of "k=v&" over the params and timestamp sorted by key, followed by the headers
     * sorted the same way.
     */
    public HashMap<String, String> generateSignParams(HashMap<String, String> params, HashMap<String, String> headers) {
        // Writing into a new map leaves the caller's params untouched. A param with the same key
        // as the timestamp is overwritten by the fresh time.
        HashMap<String, String> result = new HashMap<String, String>();
        if (params != null) {
            result.putAll(params);
        }
        result.put(AppConstant.TIMESTAMP, String.valueOf(System.currentTimeMillis()));
        StringBuilder text = new StringBuilder();
        append(text, result);
        if (headers != null) {
            // Headers are sorted apart from the params. With params {b=2, a=1} and headers {c=3},
            // the text is the a, b and timestamp pairs in key order followed by "c=3&", even where
            // a header key would sort first.
            append(text, headers);
        }
        result.put(AppConstant.SIGN, MD5Util.MD5(text.toString()));
        return result;
    }

    private static void append(StringBuilder text, Map<String, String> map) {
        // TreeMap gives a fixed key order whatever the HashMap's iteration order. It throws
        // NullPointerException on a null key, and a null value is written as "null". Every pair
        // keeps its trailing '&', the last one included.
        for (Map.Entry<String, String> entry : new TreeMap<String, String>(map).entrySet()) {
            text.append(entry.getKey()).append('=').append(entry.getValue()).append('&');
        }
    }
}
