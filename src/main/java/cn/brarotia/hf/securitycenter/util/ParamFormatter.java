/*
 * Null gives an empty string. "a%20b" and "a+b" both give "a b", and a malformed escape returns
 * the value unchanged and untrimmed.
 */
package cn.brarotia.hf.securitycenter.util;

import java.net.URLDecoder;

/**
 * A form or query value as OkHttp holds it (URL-encoded) back to the plain value, so the plain
 * text is what gets encrypted.
 */
public class ParamFormatter {
    public static String format(String value) {
        if (value == null) {
            return "";
        }
        try {
            return URLDecoder.decode(value, "utf-8");
        } catch (Exception e) {
            return value;
        }
    }
}
