// Stand-in for the Umeng Social SDK (vendor jar, not served by any registry). There is no social
// network here: a post is recorded in lastShared and reported to the listener as done (200).
package com.umeng.socialize.controller;

import android.content.Context;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.controller.listener.SocializeListeners.SnsPostListener;

public class UMSocialService {
	/** what the last post shared: its text and link */
	public static String lastShared;
	private final SocializeEntity entity = new SocializeEntity();
	private String content;
	private String targetUrl;

	public void setShareContent(String content) {
		this.content = content;
	}

	public void setTargetUrl(String targetUrl) {
		this.targetUrl = targetUrl;
	}

	public void postShare(Context context, SHARE_MEDIA platform, SnsPostListener listener) {
		listener.onStart();
		lastShared = content + " " + targetUrl;
		listener.onComplete(platform, 200, entity);
	}
}
