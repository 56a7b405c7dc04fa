/*
 * Static helpers for two-decimal number text, 11-digit mobile numbers, emoji detection and
 * passenger labels.
 */
package com.evterel.component.utils;

import java.text.DecimalFormat;
import java.util.regex.Pattern;

/**
 * Number formatting and input checks.
 */
public class CommonUtil {
    /**
     * A leading 1, then 3 to 9, then nine digits: "13812345678" matches, "12812345678" does not.
     */
    private static final Pattern MOBILE = Pattern.compile("^1[3-9]\\d{9}$");

    public static String d2s(double d) {
        return d2s(d, "0.00");
    }

    public static String d2s(double d, String pattern) {
        // Uses the default locale's symbols: d2s(3) gives "3.00", or "3,00" where the decimal
        // separator is a comma.
        return new DecimalFormat(pattern).format(d);
    }

    public static boolean isMobileNO(String mobile) {
        return mobile != null && MOBILE.matcher(mobile).matches();
    }

    /** Whether the text holds an emoji (or other character outside the common planes). */
    public static boolean isEmoji(String text) {
        if (text == null) {
            return false;
        }
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            // A surrogate marks a character beyond U+FFFF; the range covers symbols and dingbats,
            // and U+FE0F is the emoji presentation selector.
            if (Character.isSurrogate(c) || (c >= 0x2600 && c <= 0x27BF) || c == 0xFE0F) {
                return true;
            }
        }
        return false;
    }

    /** Label of a passenger tag: type 2 = child, else adult; sort = the passenger's number. */
    public static String getPassengerDesc(int type, int sort) {
        // Example: type 2, sort 1 gives "儿童1"; any other type gives "成人" plus the number.
        return (type == 2 ? "儿童" : "成人") + sort;
    }
}
