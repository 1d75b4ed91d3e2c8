/*
 * Callback that receives a loaded bitmap together with the path it was loaded from.
 */
package com.drareto.imeichong.util;

import android.graphics.Bitmap;

/**
 * 图片下载完成（在主线程回调）
 */
public interface ImageCallback {
	void loadImage(Bitmap bm, String imagePath);
}
