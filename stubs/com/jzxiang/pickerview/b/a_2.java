// Stand-in for the jzxiang TimePickerDialog library's com.jzxiang.pickerview.config.DefaultConfig,
// under the obfuscated name the app's copy of the library uses (b.a_2): the defaults that the
// PickerConfig (b.b_2) starts from: a type, b cancel, c sure, d title, e..i year/month/day/hour/minute text.
package com.jzxiang.pickerview.b;

public class a_2 {
    public static final com.jzxiang.pickerview.c.a_2 a = com.jzxiang.pickerview.c.a_2.ALL;
    public static String b = "取消";
    public static String c = "确定";
    public static String d = "TimePicker";
    public static String e = "年";
    public static String f = "月";
    public static String g = "日";
    public static String h = "时";
    public static String i = "分";

    private a_2() {
    }
}
