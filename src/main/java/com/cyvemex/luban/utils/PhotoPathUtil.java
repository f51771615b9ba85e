/*
 * Turns a picked image's Uri into a file system path.
 */
package com.cyvemex.luban.utils;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

public class PhotoPathUtil {

    /**
     * The file path of a picked photo: the path of a file:// uri, or the MediaStore DATA column of
     * a content:// uri. Anything else gives null.
     */
    public static String getPath(Context context, Uri uri) {
        // A null scheme matches neither constant and falls through to null.
        if (ContentResolver.SCHEME_FILE.equals(uri.getScheme())) {
            return uri.getPath();
        }
        if (ContentResolver.SCHEME_CONTENT.equals(uri.getScheme())) {
            String[] projection = {MediaStore.MediaColumns.DATA};
            // query may return null, for example when the provider cannot answer; that case also
            // ends in null.
            Cursor cursor = context.getContentResolver().query(uri, projection, null, null, null);
            if (cursor != null) {
                try {
                    // An empty result makes moveToFirst false. The finally still closes the cursor
                    // on every path, the early return included.
                    if (cursor.moveToFirst()) {
                        int index = cursor.getColumnIndex(MediaStore.MediaColumns.DATA);
                        // getColumnIndex gives -1 when the provider has no DATA column.
                        return index >= 0 ? cursor.getString(index) : null;
                    }
                } finally {
                    cursor.close();
                }
            }
        }
        return null;
    }
}
