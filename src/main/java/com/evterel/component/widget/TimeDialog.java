/*
 * A bottom-sheet dialog whose day, hour and minute wheels are kept consistent with the chosen day
 * and the time held in startTime. onChanged rebuilds the dependent lists: a day change rebuilds
 * hours and then minutes, and an hour change rebuilds only minutes. Each rebuild changes the
 * shared item list in place, invalidates the wheel's adapter and selects the previous label again,
 * falling back to the first entry.
 */
package com.evterel.component.widget;

import android.content.Context;
import android.support.design.widget.BottomSheetDialog;

import com.evterel.component.R;
import com.evterel.component.widget.wheelview.OnWheelChangedListener;
import com.evterel.component.widget.wheelview.WheelView;
import com.evterel.component.widget.wheelview.adapter.AbstractWheelViewAdapter;
import com.evterel.component.widget.wheelview.adapter.WheelViewAdapter;

import java.util.Calendar;
import java.util.List;

public class TimeDialog extends BottomSheetDialog implements OnWheelChangedListener {
    private WheelView dayWheel, hourWheel, minuteWheel;
    private long startTime;
    private List<String> hourItems;
    private List<String> minuteItems;

    protected TimeDialog(Context context) {
        super(context);
    }

    /**
     * 放入所有小时，或当前小时之后的所有小时
     */
    private void fillHours(boolean nowFill) {
        // With nowFill true all 24 hours are listed; with false the list starts at startTime's
        // hour, so a start at 14:xx gives "14点" through "23点".
        hourItems.clear();
        if (nowFill) {
            for (int i = 0; i < 24; i++) {
                hourItems.add((i + "点"));
            }
        } else {
            Calendar calendar = Calendar.getInstance();
            calendar.setTimeInMillis(startTime);

            int nowHour = calendar.get(Calendar.HOUR_OF_DAY);
            for (int i = nowHour; i < 24; i++) {
                hourItems.add((i + "点"));
            }
        }
    }

    /**
     * 放入当前分钟之后的所有分钟（必须按10分钟）
     */
    private void fillMinutes(boolean nowFill) {
        minuteItems.clear();
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(startTime);
        int nowMinute = calendar.get(Calendar.MINUTE);

        if (nowMinute == 0 || nowFill) {
            for (int i = 0; i < 6; i++) {
                minuteItems.add((i * 10 + "分"));
            }
        } else {
            // Rounds the minute up to a ten-minute slot: minute 23 gives 32 / 10 = 3 (30, 40, 50),
            // minute 50 lists only 50, and minutes 51 to 59 give 6, leaving the list empty.
            nowMinute += 9;
            int index = nowMinute / 10;
            for (int i = index; i < 6; i++) {
                minuteItems.add((i * 10 + "分"));
            }
        }
    }

    @Override
    public void onChanged(WheelView wheel, int oldValue, int newValue) {
        int id = wheel.getId();
        if (id == R.id.day) {
            // Hours are rebuilt first because updateMinutes reads the hour wheel's new position.
            updateHours(oldValue, newValue);
            updateMinutes();
        } else if (id == R.id.hour) {
            updateMinutes();
        }
    }

    private void updateHours(int oldValue, int newValue) {
        int index = hourWheel.getCurrentItem();
        // The label, not the index, is kept so the same hour can be found after the list changes.
        String hour = hourItems.get(index);
        if (newValue == 0) {
            hourItems.clear();
            hourItems.add("----");
        } else if (newValue == 1) {
            fillHours(false);
        } else {
            // Only a move from day 1 to day 2 refills all 24 hours; other moves to later days
            // return before the adapter is touched.
            if (oldValue != 1 || newValue != 2) return;
            fillHours(true);
        }

        WheelViewAdapter adapter = hourWheel.getViewAdapter();
        if (adapter != null && adapter instanceof AbstractWheelViewAdapter) {
            ((AbstractWheelViewAdapter) adapter).notifyInvalidated();
            // indexOf gives -1 when the old label is gone, such as "----", and the wheel goes to
            // index 0.
            int newIndex = hourItems.indexOf(hour);
            if (newIndex < 0) newIndex = 0;
            hourWheel.setCurrentItem(newIndex);
        }
    }

    private void updateMinutes() {
        int dayIndex = dayWheel.getCurrentItem();
        int hourIndex = hourWheel.getCurrentItem();

        int index = minuteWheel.getCurrentItem();
        String minute = minuteItems.get(index);
        if (dayIndex == 0) {
            minuteItems.clear();
            minuteItems.add("----");
        } else if (dayIndex == 1 && hourIndex == 0) {
            // Only the first hour of day 1 starts at startTime's hour, so only it gets the
            // shortened minute list.
            fillMinutes(false);
        } else {
            fillMinutes(true);
        }

        WheelViewAdapter adapter = minuteWheel.getViewAdapter();
        if (adapter != null && adapter instanceof AbstractWheelViewAdapter) {
            ((AbstractWheelViewAdapter) adapter).notifyInvalidated();
            int newIndex = minuteItems.indexOf(minute);
            if (newIndex < 0) newIndex = 0;
            minuteWheel.setCurrentItem(newIndex);
        }
    }


    public void setOnTimeSelectListener(OnTimeSelectListener onTimeSelectListener) {

    }

    public interface OnTimeSelectListener {
        void onTimeSelect(long date, String timeStr);
    }
}
