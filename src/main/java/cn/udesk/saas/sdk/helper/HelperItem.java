package cn.udesk.saas.sdk.helper;

/**
 * 帮助文章列表的一项
 */
public class HelperItem {

	public int id;
	public String title;
}
