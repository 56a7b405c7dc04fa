// Stand-in for the jzxiang TimePickerDialog library's com.jzxiang.pickerview.data.WheelCalendar,
// under the obfuscated name the app's copy of the library uses (c.b_2): a moment split into the
// wheel values a year, b month (1-12), c day, d hour, e minute. 0 ms means "no bound".
package com.jzxiang.pickerview.c;

import java.util.Calendar;

public class b_2 {
    public int a;
    public int b;
    public int c;
    public int d;
    public int e;
    private boolean noRange;

    public b_2(long millseconds) {
        if (millseconds == 0) {
            noRange = true;
            return;
        }
        Calendar calendar = Calendar.getInstance();
        calendar.clear();
        calendar.setTimeInMillis(millseconds);
        a = calendar.get(Calendar.YEAR);
        b = calendar.get(Calendar.MONTH) + 1;
        c = calendar.get(Calendar.DAY_OF_MONTH);
        d = calendar.get(Calendar.HOUR_OF_DAY);
        e = calendar.get(Calendar.MINUTE);
    }

    /** True when built from 0 ms, i.e. no bound was set. */
    public boolean a() {
        return noRange;
    }
}
