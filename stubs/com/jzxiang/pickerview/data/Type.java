// Stand-in for the jzxiang TimePickerDialog library's com.jzxiang.pickerview.data.Type under its
// real name, for the callers that use it (TimePickerDialog.Builder.setType(Type)). The app's copy
// of the library keeps the same constants under its obfuscated name c.a_2, which the picker's
// config (b.b_2) holds; setType maps one onto the other by name.
package com.jzxiang.pickerview.data;

public enum Type {
    ALL, YEAR_MONTH_DAY, HOURS_MINS, MONTH_DAY_HOUR_MIN, YEAR_MONTH, YEAR
}
