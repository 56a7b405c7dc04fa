/*
 * Formats and parses times with SimpleDateFormat in Locale.CHINA and the default time zone, making
 * a new formatter on each call. Week-day names index WEEK by Calendar.DAY_OF_WEEK, which runs from
 * 1 for Sunday to 7 for Saturday.
 */
package com.evterel.component.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Time formatting.
 */
public class TimeUtil {
    private static final String[] WEEK = {"日", "一", "二", "三", "四", "五", "六"};

    public static String getTime(String pattern, long ms) {
        return new SimpleDateFormat(pattern, Locale.CHINA).format(new Date(ms));
    }

    /** yyyy-MM-dd HH:mm of a time in seconds (as the entities carry it). */
    public static String YearMonHm(long seconds) {
        // Example: 60 seconds becomes 60000 ms before formatting.
        return getTime("yyyy-MM-dd HH:mm", seconds * 1000L);
    }

    /** "星期X". */
    public static String getWeekDayXingqi(Calendar calendar) {
        // Example: a Wednesday has DAY_OF_WEEK 4, which selects index 3 of WEEK.
        return "星期" + WEEK[calendar.get(Calendar.DAY_OF_WEEK) - 1];
    }

    /** "周X". */
    public static String getWeekDay(Calendar calendar) {
        return "周" + WEEK[calendar.get(Calendar.DAY_OF_WEEK) - 1];
    }

    /** Milliseconds of a time text, 0 when it does not parse. */
    public static long parseTime(String pattern, String text) {
        try {
            // Null text makes parse throw NullPointerException. That exception is caught along
            // with ParseException, so both give 0.
            return new SimpleDateFormat(pattern, Locale.CHINA).parse(text).getTime();
        } catch (ParseException | NullPointerException e) {
            return 0;
        }
    }
}
