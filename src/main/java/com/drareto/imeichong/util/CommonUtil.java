/*
 * Static, stateless helpers shared by the screens. share and getCacheImgPath reach the application
 * through ImeiChongApplication.getInstance, so they work only after the application's onCreate has
 * run.
 */
package com.drareto.imeichong.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;

import com.drareto.imeichong.ImeiChongApplication;
import com.drareto.imeichong.vo.ShareContent;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.controller.listener.SocializeListeners;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

import java.io.File;

public class CommonUtil {
	/** 合计 / 优惠 / 实付 */
	public static final String PRICE_FORMAT = "合计:￥%s 优惠:￥%s 实付:￥%s";

	/**
	 * 是否 JSON 对象或数组；null 为 false
	 */
	public static boolean isJsonFormat(String str) {
		if (str == null)
			return false;
		try {
			// Only the first value is read; its type decides, and any text after it is not
			// checked.
			Object value = new JSONTokener(str).nextValue();
			return value instanceof JSONObject || value instanceof JSONArray;
		} catch (JSONException e) {
			return false;
		}
	}

	/**
	 * 一个值：直接显示（null 显示为空）；三个值：合计、优惠、实付
	 */
	public static void setTextViewValue(TextView tv, String... values) {
		// Any count other than three uses only the first value; for example ("100","20","80")
		// gives "合计:￥100 优惠:￥20 实付:￥80".
		if (values.length == 3) {
			tv.setText(String.format(PRICE_FORMAT, values[0], values[1], values[2]));
		} else {
			tv.setText(values[0] == null ? "" : values[0]);
		}
	}

	/**
	 * 水平移动 v，使其中心在 x
	 */
	public static void slideView(float x, View v) {
		// Example: left 100 and width 40 with x 200 give 200 - 100 - 20 = 80, which moves the
		// center to 200 without changing the layout position.
		v.setTranslationX(x - v.getLeft() - v.getWidth() / 2f);
	}

	/**
	 * 拨号
	 */
	public static void tell(String phone, Activity activity) {
		// ACTION_DIAL opens the dialer with the number filled in and places no call by itself.
		Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone));
		activity.startActivity(intent);
	}

	/**
	 * 分享到微信：type 1 分享 app，2 分享订单
	 */
	public static void share(int type, Activity activity,
			SocializeListeners.SnsPostListener listener) {
		ImeiChongApplication app = ImeiChongApplication.getInstance();
		// Any type other than 1 picks the order content.
		ShareContent sc = type == 1 ? app.ShareContent_me : app.ShareContent_order;
		// 启动时没取到分享文字（服务器不通）则不分享
		if (sc == null)
			return;
		UMSocialService service = UMServiceFactory
				.getUMSocialService("com.umeng.share");
		// Title and content are joined by one space; the link is set separately as the target URL.
		service.setShareContent(sc.title + " " + sc.content);
		service.setTargetUrl(sc.linkUrl);
		service.postShare(activity, SHARE_MEDIA.WEIXIN, listener);
	}

	/**
	 * 图片缓存目录，以分隔符结尾
	 */
	public static String getCacheImgPath() {
		File dir = new File(ImeiChongApplication.getInstance().getCacheDir(), "img");
		// Created on demand under the app's private cache directory.
		if (!dir.exists())
			dir.mkdirs();
		return dir.getAbsolutePath() + File.separator;
	}

	public static void showInfoDialog(Context context, String msg) {
		new AlertDialog.Builder(context).setMessage(msg)
				.setPositiveButton(android.R.string.ok, null).show();
	}

	/**
	 * 大陆手机号：1[3-9] 开头的 11 位
	 */
	public static boolean checkMobile(String mobile) {
		// matches needs the whole string to fit: eleven digits starting 13 to 19 pass, while a
		// "+86" prefix or a twelfth digit fails.
		return mobile.matches("1[3-9]\\d{9}");
	}
}
