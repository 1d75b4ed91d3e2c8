package cn.udesk.saas.sdk.util;

import android.graphics.Bitmap;
import android.util.LruCache;

/**
 * 聊天图片的缓存，最多 maxEntries 张
 */
public class ImageCache extends LruCache<String, Bitmap> {

	public ImageCache(int maxEntries) {
		super(maxEntries);
	}
}
