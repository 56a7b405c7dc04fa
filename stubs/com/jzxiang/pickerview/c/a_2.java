// Stand-in for the jzxiang TimePickerDialog library's com.jzxiang.pickerview.data.Type, under the
// obfuscated name the app's copy of the library uses (c.a_2): which wheels the picker shows.
package com.jzxiang.pickerview.c;

public enum a_2 {
    ALL, YEAR_MONTH_DAY, HOURS_MINS, MONTH_DAY_HOUR_MIN, YEAR_MONTH, YEAR
}
