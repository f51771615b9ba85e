/*
 * Volley image cache that keeps bitmaps by URL in an LruCache capped at an eighth of the VM's
 * maximum memory, evicting the least recently used entries once that cap is exceeded.
 */
package com.cyvemex.luban.cache;

import android.graphics.Bitmap;
import android.util.LruCache;

import com.android.volley.toolbox.ImageLoader;

public class BitmapLruCache implements ImageLoader.ImageCache {

    private int maxSize;
    private LruCache<String, Bitmap> cache;

    public BitmapLruCache() {
        // The limit and sizeOf both count bytes: a 256 MB maximum gives a 32 MB cap, and a
        // 1000-row bitmap with 4000 row bytes weighs 4,000,000.
        maxSize = (int) Runtime.getRuntime().maxMemory() / 8;
        cache = new LruCache<String, Bitmap>(maxSize) {
            @Override
            protected int sizeOf(String key, Bitmap value) {
                return this.sizeOfBitmap(key, value);
            }

            protected int sizeOfBitmap(String key, Bitmap value) {
                return value.getRowBytes() * value.getHeight();
            }
        };
    }


    @Override
    public Bitmap getBitmap(String url) {
        return cache.get(url);
    }


    @Override
    public void putBitmap(String url, Bitmap bitmap) {
        cache.put(url, bitmap);
    }
}
