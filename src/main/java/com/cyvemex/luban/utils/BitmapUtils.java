/*
 * Static helpers for photo files, with no shared state. IO failures are printed and swallowed, so
 * readPictureDegree falls back to 0 and compressBmpToFile leaves the file unwritten instead of
 * throwing.
 */
package com.cyvemex.luban.utils;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.media.ExifInterface;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class BitmapUtils {

    /**
     * The rotation recorded in the file's EXIF orientation: 0, 90, 180 or 270. Unreadable files
     * give 0.
     */
    public static int readPictureDegree(String path) {
        try {
            ExifInterface exif = new ExifInterface(path);
            // Flipped and transposed orientations fall into default and give 0, as does a file
            // with no orientation tag.
            switch (exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL)) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    return 90;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    return 180;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    return 270;
                default:
                    return 0;
            }
        } catch (IOException e) {
            e.printStackTrace();
            return 0;
        }
    }

    /**
     * A copy of bitmap turned clockwise by degree; null stays null.
     */
    public static Bitmap rotateBitmap(int degree, Bitmap bitmap) {
        if (bitmap == null) {
            return null;
        }
        Matrix matrix = new Matrix();
        matrix.postRotate(degree);
        // The final true turns on filtering, which smooths pixels in the rotated result; width and
        // height swap for 90 and 270.
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }

    public static void createDirectory(String dirPath) {
        File dir = new File(dirPath);
        if (!dir.exists()) {
            // mkdirs also creates missing parents; a path that already exists, even as a file, is
            // left alone.
            dir.mkdirs();
        }
    }

    /**
     * Writes bmp to filePath as a JPEG, lowering the quality in steps of 10 until it fits in
     * maxKb kilobytes (or the quality reaches 0). A null bitmap writes nothing.
     */
    public static void compressBmpToFile(Bitmap bmp, String filePath, int maxKb) {
        if (bmp == null) {
            return;
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        int quality = 100;
        bmp.compress(Bitmap.CompressFormat.JPEG, quality, out);
        // Example: maxKb 100 caps the size at 102400 bytes; quality goes 100, 90, 80 and so on, at
        // most 11 encodes, and the quality-0 result is kept even if it is still over the cap.
        while (out.size() > maxKb * 1024 && quality > 0) {
            quality -= 10;
            out.reset();
            bmp.compress(Bitmap.CompressFormat.JPEG, quality, out);
        }
        FileOutputStream fos = null;
        try {
            fos = new FileOutputStream(filePath);
            // Only the last encoding is written; a missing parent folder makes FileOutputStream
            // throw, which is caught, so nothing is written.
            out.writeTo(fos);
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
