package cn.udesk.saas.sdk.config;

/**
 * 帮助中心和客服的设置，应用启动时填好
 */
public class UdeskConfig {

	private static final UdeskConfig instance = new UdeskConfig();

	// 服务器地址，如 "127.0.0.1:8080"（不带 http://）
	private String domain;
	private String key;
	// 2: 开启在线客服
	private int flags;

	private UdeskConfig() {
	}

	public static UdeskConfig getInstance() {
		return instance;
	}

	public String getDomain() {
		return domain;
	}

	public void setDomain(String domain) {
		this.domain = domain;
	}

	public String getKey() {
		return key;
	}

	public void setKey(String key) {
		this.key = key;
	}

	public int getFlags() {
		return flags;
	}

	public void setFlags(int flags) {
		this.flags = flags;
	}
}
