/*
 * Turns Chinese text into a lowercase ASCII search key using ICU's Han-Latin, then Latin-ASCII,
 * then Lower steps, and finally strips everything but letters and digits, so "北京站" becomes
 * "beijingzhan"; null gives "".
 */
package com.garvoza.dzbus.util;

import android.icu.text.Transliterator;

/**
 * Chinese to pinyin (lower case letters, no tones, no spaces) for the city and station searches, by the
 * platform's ICU transliterator.
 */
public class PinyinUtil {

    private static Transliterator transliterator;

    public static synchronized String toPinyin(String text) {
        if (text == null) {
            return "";
        }
        // The transliterator is built on first use and shared; the synchronized method guards both
        // its creation and its use.
        if (transliterator == null) {
            transliterator = Transliterator.getInstance("Han-Latin; Latin-ASCII; Lower");
        }
        return transliterator.transliterate(text).replaceAll("[^A-Za-z0-9]", "");
    }
}
