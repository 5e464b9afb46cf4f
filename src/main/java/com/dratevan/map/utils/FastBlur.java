package com.dratevan.map.utils;

import android.graphics.Bitmap;

/**
 * Separable box blur over ARGB pixels.
 */
public class FastBlur {

    /**
     * Blurs with the given radius; with reuse the (mutable) input bitmap is blurred in place,
     * otherwise a copy is.
     */
    public static Bitmap doBlur(Bitmap sentBitmap, int radius, boolean reuse) {
        Bitmap bitmap;
        // setPixels fails on an immutable bitmap, so reuse falls back to a copy.
        if (reuse && sentBitmap.isMutable()) {
            bitmap = sentBitmap;
        } else {
            // getConfig() can be null for some formats, and the copy then uses ARGB_8888.
            Bitmap.Config config = sentBitmap.getConfig() == null ? Bitmap.Config.ARGB_8888 : sentBitmap.getConfig();
            bitmap = sentBitmap.copy(config, true);
        }
        // A radius below 1 still returns the copy, not the input, unless reuse applied.
        if (radius < 1) {
            return bitmap;
        }
        int w = bitmap.getWidth();
        int h = bitmap.getHeight();
        // Two int arrays of w*h pixels; 1000x1000 needs about 8 MB extra.
        int[] pixels = new int[w * h];
        int[] transposed = new int[w * h];
        bitmap.getPixels(pixels, 0, w, 0, 0, w, h);
        // Each pass blurs rows and writes them transposed, so two passes blur both directions and
        // restore the orientation.
        blurRows(pixels, transposed, w, h, radius);
        blurRows(transposed, pixels, h, w, radius);
        bitmap.setPixels(pixels, 0, w, 0, 0, w, h);
        return bitmap;
    }

    private static void blurRows(int[] in, int[] out, int w, int h, int r) {
        // The window is 2r+1 pixels. clamp repeats the border pixel beyond each edge.
        int div = 2 * r + 1;
        for (int y = 0; y < h; y++) {
            int row = y * w;
            int sa = 0, sr = 0, sg = 0, sb = 0;
            for (int i = -r; i <= r; i++) {
                int p = in[row + clamp(i, w)];
                // >>> keeps alpha unsigned; >> would make alpha above 127 negative.
                sa += p >>> 24;
                sr += (p >> 16) & 0xff;
                sg += (p >> 8) & 0xff;
                sb += p & 0xff;
            }
            for (int x = 0; x < w; x++) {
                // Index x*h+y writes this row as column y of an h-wide image.
                out[x * h + y] = ((sa / div) << 24) | ((sr / div) << 16) | ((sg / div) << 8) | (sb / div);
                // Sliding window: add the pixel entering on the right and drop the one leaving on
                // the left.
                int add = in[row + clamp(x + r + 1, w)];
                int sub = in[row + clamp(x - r, w)];
                sa += (add >>> 24) - (sub >>> 24);
                sr += ((add >> 16) & 0xff) - ((sub >> 16) & 0xff);
                sg += ((add >> 8) & 0xff) - ((sub >> 8) & 0xff);
                sb += (add & 0xff) - (sub & 0xff);
            }
        }
    }

    private static int clamp(int i, int size) {
        return Math.max(0, Math.min(i, size - 1));
    }
}
