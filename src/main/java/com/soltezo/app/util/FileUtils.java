/*
 * Static helpers for routing. They open the config from assets or the app's files folder, read a
 * stream as UTF-8 text, classify schemes, split "package$Class" targets and test whether a class
 * name loads.
 */
package com.soltezo.app.util;

import android.content.Context;
import android.os.Environment;
import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;

public class FileUtils {


    public static InputStream openAssetStream(Context context, String fileName) throws IOException {
        return context.getApplicationContext().getResources().getAssets().open(fileName);
    }

    /**
     * Copies the stream in 4096-byte chunks, then decodes the bytes as UTF-8; the input stays open
     * for the caller to close.
     */
    public static String readStreamToString(InputStream input) throws IOException {
        String result = null;
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        int n;
        try {
            while ((n = input.read(buffer)) != -1) {
                byteArrayOutputStream.write(buffer, 0, n);
            }
            byteArrayOutputStream.flush();
            result = byteArrayOutputStream.toString("utf-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        } catch (IOException e) {
            throw e;
        } finally {
            if (byteArrayOutputStream != null) {
                byteArrayOutputStream.close();
            }
        }

        return result;
    }

    public static boolean isExternalStorageMounted() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());

    }

    /**
     * Matching ignores case, so "HTTPS" counts, and a null scheme is logged and reported as not
     * third-party.
     */
    public static boolean isThirdPartyScheme(String scheme) {
        if (scheme == null) {
            Log.e("ConstantUtils","scheme should not be null");
        } else {
            if (scheme.equalsIgnoreCase("http")||scheme.equalsIgnoreCase("https")||scheme.equalsIgnoreCase("tel")||scheme.equalsIgnoreCase("geo")||scheme.equalsIgnoreCase("market")){
                return true;
            }
        }
        return false;
    }


    /**
     * Resolves to the files folder, then the package name, then fileName; a missing file returns
     * null rather than throwing, so callers test for null.
     */
    public static InputStream openStorageFile(Context context, String fileName) throws FileNotFoundException {
        String packageName = context.getPackageName();
        // Only the app's own folder: a file on shared storage can be written by any other app.
        String storageDir = context.getFilesDir().getPath() + File.separator + packageName;
        File file = new File(storageDir, fileName);
        if (!file.exists()) {
            return null;
        }
        return new FileInputStream(file);

    }

    public static String[] splitActionTarget(String uri) {
        if (uri == null) return null;
        // The "$" is escaped because split takes a regex. "a$B" gives ["a","B"]; "a$B$C" has three
        // parts and "a$" drops its trailing empty part, so both return null; "$B" passes as ["",
        // "B"].
        String[] target = uri.split("\\$");
        if (target == null || target.length != 2) {
            return null;
        } else {
            return target;
        }
    }

    public static boolean classExists(String clazz) {
        boolean isExists = false;
        try {
            // Class.forName also runs the class's static initialisers when the class is found.
            Class.forName(clazz);
            isExists = true;
        } catch (ClassNotFoundException e) {
            isExists = false;
        }
        return isExists;
    }

}
