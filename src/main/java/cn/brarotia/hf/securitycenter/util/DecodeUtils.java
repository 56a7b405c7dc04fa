/*
 * Null gives an empty string, and the input is trimmed. Text starting with { or [ passes
 * unchanged. Otherwise "%7B%22code%22%3A1%7D" becomes {"code":1}, and a malformed escape such as
 * %zz returns the trimmed text.
 */
package cn.brarotia.hf.securitycenter.util;

import java.net.URLDecoder;

/** A decrypted reply to JSON text: JSON stays as it is, URL-encoded text is decoded. */
public class DecodeUtils {
    public static String decode(String text) {
        if (text == null) {
            return "";
        }
        String t = text.trim();
        if (t.startsWith("{") || t.startsWith("[")) {
            return t;
        }
        try {
            return URLDecoder.decode(t, "utf-8");
        } catch (Exception e) {
            return t;
        }
    }
}
