package com.drareto.imeichong.I;

import android.graphics.Bitmap;

public interface ILoadImageAsnc {
	public abstract void loadImageReslutSuccess(Bitmap bm);

	public abstract void loadImageReslutFail(String message);
}
