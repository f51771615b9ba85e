// Stands in for com.tencent.open.utils.Util of Tencent's open SDK: only isEmpty, which IOUtil calls.
package com.tencent.open.utils;

public class Util {

    /** True for null or "". */
    public static boolean isEmpty(String s) {
        return s == null || s.length() == 0;
    }
}
