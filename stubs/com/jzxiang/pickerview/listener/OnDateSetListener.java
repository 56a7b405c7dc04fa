// Stand-in for the jzxiang TimePickerDialog library's com.jzxiang.pickerview.listener.OnDateSetListener
// (the library is not served).
package com.jzxiang.pickerview.listener;

import com.jzxiang.pickerview.TimePickerDialog;

public interface OnDateSetListener {
    void onDateSet(TimePickerDialog timePickerView, long millseconds);
}
