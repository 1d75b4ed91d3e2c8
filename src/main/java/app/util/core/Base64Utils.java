package app.util.core;

import android.util.Base64;

import java.io.UnsupportedEncodingException;

/**
 * @exclude
 *
 */
public final class Base64Utils {

    /**
     * 将字符串按 utf-8 编码后转为 base64（NO_WRAP | URL_SAFE，不含换行）
     *
     * @param str
     *            传入要转化的字符串
     * @return 转化后的字符串
     */
    public static String encodeToBase64(String str) {
        String strOut = null;
        try {
            strOut = encodeBytesToBase64(str.getBytes("utf-8"));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return strOut;
    }

    /**
     * 使用 NO_WRAP | URL_SAFE 的方式转为 base64，不含换行
     *
     * @param bytes
     *            传入要转化的字节数组
     * @return 转化后的字符串
     */
    public static String encodeBytesToBase64(byte[] bytes) {
        return Base64.encodeToString(bytes, Base64.NO_WRAP | Base64.URL_SAFE);
    }

}
