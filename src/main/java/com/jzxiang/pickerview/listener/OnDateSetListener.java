// Stand-in for the jzxiang TimePickerDialog library's com.jzxiang.pickerview.listener.OnDateSetListener
// (the library is not served). It lives beside the app's copy of the library (not in stubs/) because
// it names TimePickerDialog, which builds on that copy's PickerConfig b.b_2.
package com.jzxiang.pickerview.listener;

import com.jzxiang.pickerview.TimePickerDialog;

public interface OnDateSetListener {
    void onDateSet(TimePickerDialog timePickerView, long millseconds);
}
