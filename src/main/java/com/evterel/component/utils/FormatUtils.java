/*
 * URL-decodes text as UTF-8. Null passes through, and text with a malformed escape such as a lone
 * "%" comes back unchanged.
 */
package com.evterel.component.utils;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

/**
 * URL decoding.
 */
public class FormatUtils {
    public static String decode(String text) {
        if (text == null) {
            return null;
        }
        try {
            return URLDecoder.decode(text, "UTF-8");
        } catch (UnsupportedEncodingException | IllegalArgumentException e) {
            return text;
        }
    }
}
