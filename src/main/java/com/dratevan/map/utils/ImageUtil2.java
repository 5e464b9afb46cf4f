package com.dratevan.map.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

public class ImageUtil2 {
    private static final int MAX_SIDE = 1280;

    /**
     * Decodes the file, halving the size until its longer side is at most MAX_SIDE pixels; null
     * when the file can't be decoded.
     */
    public static Bitmap getBitmapFromFile(String path) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        int side = Math.max(options.outWidth, options.outHeight);
        int sample = 1;
        while (side / sample > MAX_SIDE) {
            sample *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sample;
        return BitmapFactory.decodeFile(path, options);
    }
}
