/*
 * Gives the external storage root as a string ready for a file name to be appended; for example, a
 * root of /sdcard becomes "/sdcard/".
 */
package com.cyvemex.luban.utils;

import android.os.Environment;

import java.io.File;

public class SDCardUtils {

    /**
     * The external storage root, ending with a separator so file names can be appended.
     */
    public static String getSDCardPath() {
        return Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator;
    }
}
