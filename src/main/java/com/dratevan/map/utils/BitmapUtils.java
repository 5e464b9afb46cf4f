package com.dratevan.map.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.media.ExifInterface;

import java.io.File;
import java.io.IOException;

public class BitmapUtils {

    /**
     * Scales the bitmap to the given width, keeping its aspect ratio. The source is recycled when
     * asked and a new bitmap was made.
     */
    public static Bitmap getThumbnailBmp(Bitmap bitmap, int width, boolean recycle) {
        // A zero source width would divide by zero below. These inputs come back unchanged and are
        // never recycled.
        if (bitmap == null || bitmap.getWidth() == 0 || width <= 0) {
            return bitmap;
        }
        // Example: 400x300 at width 100 gives height 75. The floor of 1 keeps very wide images at
        // a valid height.
        int height = Math.max(1, Math.round(bitmap.getHeight() * (float) width / bitmap.getWidth()));
        Bitmap scaled = Bitmap.createScaledBitmap(bitmap, width, height, true);
        // createScaledBitmap may return the source itself when the size already matches, and
        // recycling it would break the result.
        if (recycle && scaled != bitmap) {
            bitmap.recycle();
        }
        return scaled;
    }

    /**
     * Returns the file length when it exceeds the given byte count, otherwise 0.
     */
    public static long isBitmapLargerThan(Context context, String path, int bytes) {
        if (path == null) {
            return 0;
        }
        // A missing file has length 0, so it also answers 0.
        long length = new File(path).length();
        return length > bytes ? length : 0;
    }

    /**
     * Rotation in degrees stored in the image's EXIF orientation; 0 when unknown.
     */
    public static int readPictureDegree(String path) {
        if (path == null) {
            return 0;
        }
        try {
            // A missing tag reads as normal. Mirrored orientations fall to the default and answer
            // 0.
            int orientation = new ExifInterface(path).getAttributeInt(ExifInterface.TAG_ORIENTATION,
                    ExifInterface.ORIENTATION_NORMAL);
            switch (orientation) {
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
            return 0;
        }
    }

    public static Bitmap rotateBitmap(int angle, Bitmap bitmap) {
        if (angle == 0 || bitmap == null) {
            return bitmap;
        }
        Matrix matrix = new Matrix();
        matrix.postRotate(angle);
        // A turn of 90 or 270 swaps width and height in the new bitmap. The source is not
        // recycled.
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }
}
