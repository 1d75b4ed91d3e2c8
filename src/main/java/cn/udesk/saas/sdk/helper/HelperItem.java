package cn.udesk.saas.sdk.helper;

/**
 * One entry of a help article list
 */
public class HelperItem {

    public int id;
    public String title;
}
