/*
 * Measures and empties the app's internal and external cache directories. getTotalCacheSize sums
 * the length of every regular file under both roots with the recursive sizeOf and formats the
 * total for display. clearAllCache deletes each child of both roots through
 * Utils.deleteRecursively.
 */
package com.dratevan.map.utils;

import android.content.Context;
import android.text.format.Formatter;

import java.io.File;

/**
 * Size and removal of the app's internal and external cache directories.
 */
public class CleanUtils {

    public static String getTotalCacheSize(Context context) {
        // getExternalCacheDir can return null when shared storage is unavailable, and sizeOf
        // counts a null root as 0. For example, 3 MB of internal cache plus a null external root
        // reports 3 MB.
        long size = sizeOf(context.getCacheDir()) + sizeOf(context.getExternalCacheDir());
        return Formatter.formatFileSize(context, size);
    }

    public static void clearAllCache(Context context) {
        clearDir(context.getCacheDir());
        clearDir(context.getExternalCacheDir());
    }

    private static long sizeOf(File file) {
        if (file == null || !file.exists()) {
            return 0;
        }
        if (file.isFile()) {
            return file.length();
        }
        long size = 0;
        // listFiles returns null for an unreadable directory, so that subtree adds 0 instead of
        // throwing.
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                size += sizeOf(child);
            }
        }
        return size;
    }

    /**
     * Deletes the directory's contents and keeps the directory itself.
     */
    private static void clearDir(File dir) {
        // A null root or an unreadable directory leaves children null, and nothing is deleted.
        File[] children = dir == null ? null : dir.listFiles();
        if (children != null) {
            for (File child : children) {
                Utils.deleteRecursively(child);
            }
        }
    }
}
