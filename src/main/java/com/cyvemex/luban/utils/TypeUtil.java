/*
 * Converts server or user text to numbers without throwing.
 */
package com.cyvemex.luban.utils;

/**
 * Lenient number parsing: null or unparsable text gives 0 (or the given default), never an
 * exception.
 */
public class TypeUtil {

    public static int parseInt(String s) {
        return parseInt(s, 0);
    }

    public static int parseInt(String s, int def) {
        try {
            // Integer.parseInt trims nothing, so " 7" or "12.5" gives def, while the float and
            // double parsers accept surrounding spaces.
            return Integer.parseInt(s);
        } catch (Exception e) {
            return def;
        }
    }

    public static float parseFloat(String s) {
        try {
            // A null string throws NullPointerException here rather than NumberFormatException;
            // the broad catch covers both.
            return Float.parseFloat(s);
        } catch (Exception e) {
            return 0;
        }
    }

    public static double parseDouble(String s) {
        try {
            return Double.parseDouble(s);
        } catch (Exception e) {
            return 0;
        }
    }
}
