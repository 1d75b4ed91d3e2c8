package cn.udesk.saas.sdk.model;

/**
 * 一条聊天记录
 */
public class ChatMessage {

	// 8 时间行，1 用户发出（否则为客服），2 文字（否则为图片），4 图片
	public int flags;
	public String text;
	// 本地图片文件路径
	public String imagePath;
	// 毫秒（System.currentTimeMillis()），时间行用
	public long time;
}
