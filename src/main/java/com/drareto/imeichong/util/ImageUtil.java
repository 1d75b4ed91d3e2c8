/*
 * Reads and downloads cached images on the shared thread pool and delivers every result on the
 * main thread through MainThread.post. md5 gives the names used for cache files.
 * getImageFromLocalASYNC decodes a local file and reports a miss by passing the image URL to the
 * fail callback. loadImage downloads a URL into a file, decodes that file and hands back the
 * bitmap with its path. Its callback is skipped when the download fails.
 */
package com.drareto.imeichong.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.drareto.imeichong.I.ILoadImageAsnc;
import com.drareto.imeichong.vo.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import app.util.core.MainThread;

/**
 * 图片缓存：本地读取和下载都在线程池里做，回调在主线程
 */
public class ImageUtil {
	private static final String TAG = "ImageUtil";
	private static final int TIMEOUT = 10000;

	/**
	 * 32 位小写 md5，作缓存文件名
	 */
	public static String md5(String str) {
		try {
			byte[] digest = MessageDigest.getInstance("MD5").digest(
					str.getBytes("UTF-8"));
			StringBuilder sb = new StringBuilder();
			for (byte b : digest) {
				// b & 0xff turns the signed byte into 0–255 and %02x pads it to two digits, so
				// 0x0a becomes "0a" and the 16 digest bytes give 32 characters.
				sb.append(String.format("%02x", b & 0xff));
			}
			return sb.toString();
		} catch (NoSuchAlgorithmException e) {
			// MD5 and UTF-8 are required on every Java platform, so these paths are not expected;
			// they are rethrown unchecked.
			throw new RuntimeException(e);
		} catch (IOException e) {
			throw new RuntimeException(e);
		}
	}

	/**
	 * 读本地缓存图片；没有或读不了时回调 loadImageReslutFail(imageUrl)
	 */
	public static void getImageFromLocalASYNC(final String imagePath,
			final String imageUrl, final ILoadImageAsnc cb) {
		ThreadPoolManager.getInstance().addTask(new Runnable() {
			@Override
			public void run() {
				// A missing path and a file that does not decode both give null and so reach the
				// fail callback.
				final Bitmap bm = new File(imagePath).isFile() ? BitmapFactory
						.decodeFile(imagePath) : null;
				// The callback runs on the main thread, not on the pool thread.
				MainThread.post(new Runnable() {
					@Override
					public void run() {
						if (bm != null) {
							cb.loadImageReslutSuccess(bm);
						} else {
							cb.loadImageReslutFail(imageUrl);
						}
					}
				});
			}
		});
	}

	/**
	 * 下载图片存到 imagePath，成功后回调
	 */
	public static void loadImage(final String imagePath, final String imageUrl,
			final ImageCallback cb) {
		ThreadPoolManager.getInstance().addTask(new Runnable() {
			@Override
			public void run() {
				HttpURLConnection conn = null;
				OutputStream out = null;
				try {
					conn = (HttpURLConnection) new URL(
							imageUrl).openConnection();
					conn.setConnectTimeout(TIMEOUT);
					conn.setReadTimeout(TIMEOUT);
					InputStream in = conn.getInputStream();
					// The file is created only after the connection yields an input stream.
					out = new FileOutputStream(imagePath);
					byte[] buf = new byte[4096];
					int n;
					while ((n = in.read(buf)) != -1) {
						out.write(buf, 0, n);
					}
					out.close();
					in.close();
					conn.disconnect();
				} catch (IOException e) {
					// 关掉文件和连接（连同它的流），不留下半个文件
					try {
						if (out != null)
							out.close();
					} catch (IOException ignored) {
					}
					if (conn != null)
						conn.disconnect();
					// Deleting also removes a partly written file; the callback is never called on
					// this path.
					new File(imagePath).delete();
					Log.e(TAG, "download fail " + imageUrl);
					return;
				}
				// Decoding runs on the pool thread; bm is null if the downloaded bytes are not an
				// image, and the callback still receives it.
				final Bitmap bm = BitmapFactory.decodeFile(imagePath);
				MainThread.post(new Runnable() {
					@Override
					public void run() {
						cb.loadImage(bm, imagePath);
					}
				});
			}
		});
	}
}
