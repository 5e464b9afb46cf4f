/*
 * In-memory LRU cache of decoded bitmaps, keyed by URL and plugged into Volley's ImageLoader.
 */
package com.dratevan.map.network.utils;

import android.graphics.Bitmap;
import android.util.LruCache;

import com.android.volley.toolbox.ImageLoader;

/**
 * Volley image cache in memory, bounded to an eighth of the heap by bitmap bytes.
 */
public class BitmapCache implements ImageLoader.ImageCache {
    private final LruCache<String, Bitmap> mCache;

    public BitmapCache() {
        // maxMemory is in bytes, so a 256 MB heap gives a 32 MB limit; sizeOf must also count
        // bytes for that limit to hold.
        int maxSize = (int) (Runtime.getRuntime().maxMemory() / 8);
        mCache = new LruCache<String, Bitmap>(maxSize) {
            @Override
            protected int sizeOf(String key, Bitmap bitmap) {
                // Without this override each entry counts as 1, and the limit would be a number of
                // bitmaps instead of bytes.
                return bitmap.getByteCount();
            }
        };
    }

    @Override
    public Bitmap getBitmap(String url) {
        return mCache.get(url);
    }

    @Override
    public void putBitmap(String url, Bitmap bitmap) {
        mCache.put(url, bitmap);
    }
}
