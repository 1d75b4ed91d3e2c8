// Stand-in for the Umeng Social SDK (vendor jar, not served by any registry): the share platforms.
package com.umeng.socialize.bean;

/**
 * Only four platforms here; the Umeng enum lists many more.
 */
public enum SHARE_MEDIA {
	WEIXIN, WEIXIN_CIRCLE, QQ, SINA
}
