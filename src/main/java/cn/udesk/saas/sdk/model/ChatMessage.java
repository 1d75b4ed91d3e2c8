package cn.udesk.saas.sdk.model;

/**
 * One conversation entry
 */
public class ChatMessage {

    // 8 time row, 1 sent by the user (else by the agent), 2 text, 4 image
    public int flags;
    public String text;
    // Local image file path
    public String imagePath;
    // Milliseconds (System.currentTimeMillis()), for time rows
    public long time;
}
