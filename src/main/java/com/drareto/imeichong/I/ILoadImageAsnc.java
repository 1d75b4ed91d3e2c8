/*
 * Listener receiving either a loaded Bitmap or a failure message.
 */
package com.drareto.imeichong.I;

import android.graphics.Bitmap;

public interface ILoadImageAsnc {
	public void loadImageReslutSuccess(Bitmap bm);

	public void loadImageReslutFail(String message);
}
