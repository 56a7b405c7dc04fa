/*
 * Null-safe blank and empty checks. isBlank treats null, "" and text made only of
 * Character.isWhitespace characters as blank, and that set excludes the no-break space. isEmpty
 * only tests for null and zero length.
 */
package com.evterel.component.utils;

/**
 * Blank checks.
 */
public class StringUtils {
    public static boolean isBlank(CharSequence cs) {
        if (cs == null || cs.length() == 0) {
            return true;
        }
        for (int i = 0; i < cs.length(); i++) {
            if (!Character.isWhitespace(cs.charAt(i))) {
                return false;
            }
        }
        return true;
    }

    public static boolean isNotBlank(CharSequence cs) {
        return !isBlank(cs);
    }

    public static boolean isEmpty(CharSequence cs) {
        return cs == null || cs.length() == 0;
    }
}
