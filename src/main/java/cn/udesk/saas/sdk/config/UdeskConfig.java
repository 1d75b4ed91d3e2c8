package cn.udesk.saas.sdk.config;

/**
 * Help-centre and chat settings, filled in by the app at start
 */
public class UdeskConfig {

    /**
     * One eager instance for the whole process. A domain set here is seen by every screen and
     * every later test.
     */
    private static final UdeskConfig instance = new UdeskConfig();

    // HTTPS server address such as "127.0.0.1:8443" (no https://)
    private String domain;
    private String key;
    // 2: customer-service chat on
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
