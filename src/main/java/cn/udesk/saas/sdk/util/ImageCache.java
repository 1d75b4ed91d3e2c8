package cn.udesk.saas.sdk.util;

import android.graphics.Bitmap;
import android.util.LruCache;

/**
 * Cache of chat images, at most maxEntries
 */
public class ImageCache extends LruCache<String, Bitmap> {

    public ImageCache(int maxEntries) {
        super(maxEntries);
    }
}
