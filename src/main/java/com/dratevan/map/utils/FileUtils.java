package com.dratevan.map.utils;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

public class FileUtils {

    /**
     * File path behind a file:// or content:// uri; null when the provider gives none.
     */
    public static String getRealFilePath(Context context, Uri uri) {
        if (uri == null) {
            return null;
        }
        String scheme = uri.getScheme();
        // A uri without a scheme, such as "/sdcard/a.jpg" parsed directly, is taken as a plain
        // path.
        if (scheme == null || ContentResolver.SCHEME_FILE.equals(scheme)) {
            return uri.getPath();
        }
        if (!ContentResolver.SCHEME_CONTENT.equals(scheme)) {
            return null;
        }
        String path = null;
        String[] projection = {MediaStore.Images.ImageColumns.DATA};
        // try-with-resources closes the cursor. A provider without the DATA column yields index -1
        // and leaves path null, and a query that throws a RuntimeException such as
        // SecurityException also ends in null.
        try (Cursor cursor = context.getContentResolver().query(uri, projection, null, null, null)) {
            if (cursor != null && cursor.moveToFirst()) {
                int index = cursor.getColumnIndex(MediaStore.Images.ImageColumns.DATA);
                if (index > -1) {
                    path = cursor.getString(index);
                }
            }
        } catch (RuntimeException e) {
            return null;
        }
        return path;
    }
}
