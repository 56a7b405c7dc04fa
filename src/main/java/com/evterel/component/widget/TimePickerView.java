/*
 * A LinearLayout with three NumberPickers for day, hour and minute, whose first-day hour and
 * minute ranges start at the clock reading taken when the view is built. initView fills the label
 * tables and wires the day listener, then calls updateHourPicker before updateMinutePicker,
 * because the minute logic reads the hour selection. Day changes rebuild the hour picker and, when
 * the selection touches the current hour, the minute picker. Each update method translates indices
 * between the shortened first-day lists and the full lists.
 */
package com.evterel.component.widget;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.evterel.component.R;
import com.evterel.component.utils.Log;

import java.util.Arrays;
import java.util.Calendar;

public class TimePickerView extends LinearLayout {
    private String[] dayLabels;
    /**
     * Index i from 1 to 24 holds hour i - 1, so a slice from currentHour begins with hour
     * currentHour - 1, which updateHourPicker overwrites with the now label.
     */
    private String[] hourLabels = new String[25];//小时
    private String[] minuteLabels = new String[6];//分钟
    private NumberPicker dayPicker, hourPicker, minutePicker;
    private String hourUnit;

    //获取当前的时分分钟
    Calendar calendar = Calendar.getInstance();

    /**
     * Read once at construction; the first-day ranges do not follow the clock afterwards.
     */
    private int currentHour = calendar.get(Calendar.HOUR_OF_DAY);
    private int currentMinute = calendar.get(Calendar.MINUTE);


    private String dayStr;
    private String hourStr;

    public String getDayStr() {
        return dayStr;
    }

    public String getHourStr() {
        return hourStr;
    }

    public String getMinStr() {
        return minStr;
    }

    private String minStr = "";
    private Context context;

    public TimePickerView(Context context) {
        this(context, null);
    }

    public TimePickerView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TimePickerView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initView();
    }

    public void initView() {
        hourUnit = context.getString(R.string.shi);
        dayLabels = new String[]{context.getString(R.string.today), context.getString(R.string.tomorrow), context.getString(R.string.houtian)};

        dayStr = context.getString(R.string.today);
        hourStr = context.getString(R.string.now);

        // 绑定布局
        LayoutInflater.from(getContext()).inflate(R.layout.time_picker_dialog, this);

        dayPicker = (NumberPicker) findViewById(R.id.day_picker);
        hourPicker = (NumberPicker) findViewById(R.id.hour_picker);
        minutePicker = (NumberPicker) findViewById(R.id.minute_picker);


        TextView positiveButton = (TextView) findViewById(R.id.positiveButton);
        TextView negativeButton = (TextView) findViewById(R.id.negativeButton);

        // Blocking descendant focus keeps each picker's inner text field from taking focus, so
        // values change only by scrolling.
        dayPicker.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
        hourPicker.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
        minutePicker.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);

        for (int i = 1; i < 25; i++) {
            hourLabels[i] = (i - 1 + hourUnit);
        }
        hourLabels[0] = "开始";

        for (int i = 0; i < 6; i++) {
            minuteLabels[i] = i + "0";
        }

        setupPickers();

        updateHourPicker(true);
        updateMinutePicker();
    }

    private void setupPickers() {
        // Initialize day picker
        dayPicker.setDisplayedValues(dayLabels);
        dayPicker.setMaxValue(dayLabels.length - 1);
        dayPicker.setMinValue(0);
        dayPicker.setValue(0);
        dayPicker.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                // The hour index is read before the rebuild: index 0 or 1 meant now or the current
                // hour, whose minutes were hidden or shortened.
                if (oldVal == 0 && newVal == 1) {//今天变为未来
                    int oldValue = hourPicker.getValue();
                    updateHourPicker(false);
                    if (oldValue == 0 || oldValue == 1) {
                        updateMinutePicker();
                    }
                } else if (newVal == 0 && oldVal == 1) {
                    // Here the new hour index decides, since only now and the first real hour need
                    // a different minute list.
                    updateHourPicker(false);
                    if (hourPicker.getValue() == 0 || hourPicker.getValue() == 1) {
                        updateMinutePicker();
                    }
                }
            }
        });

        dayPicker.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                if (oldVal == 0 && newVal == 1) {//今天变为未来
                    int oldValue = hourPicker.getValue();
                    updateHourPicker(false);
                    if (oldValue == 0 || oldValue == 1) {
                        updateMinutePicker();
                    }
                } else if (newVal == 0 && oldVal == 1) {
                    updateHourPicker(false);
                    if (hourPicker.getValue() == 0 || hourPicker.getValue() == 1) {
                        updateMinutePicker();
                    }
                }
            }
        });
    }

    private void updateMinutePicker() {
        //重置分钟选择器
        int oldValue = minutePicker.getValue();
        String[] oldLabels = minutePicker.getDisplayedValues();
        // Count of leading labels dropped from the shown list, e.g. 3 when it reads 30, 40, 50; a
        // hidden picker counts as 0.
        int oldShift = (minutePicker.getVisibility() == VISIBLE && oldLabels != null) ? minuteLabels.length - oldLabels.length : 0;

        if (hourPicker.getValue() == 0 && dayPicker.getValue() == 0) {
            minutePicker.setVisibility(INVISIBLE);
            minutePicker.setValue(0);
            return;
        }

        minutePicker.setVisibility(VISIBLE);

        if (hourPicker.getValue() == 1 && dayPicker.getValue() == 0) {//只有当前小时为1时，才会变更

            // (currentMinute + 10) / 10 is the first free ten-minute slot; from minute 50 it
            // reaches 6, and hour index 1 is then already the next hour, so all six labels are
            // offered.
            if ((currentMinute + 10) / 10 > 5) {
                minutePicker.setDisplayedValues(null);
                final String[] minuteStr = new String[]{"00", "10", "20", "30", "40", "50"};
                minutePicker.setDisplayedValues(minuteStr);
                minutePicker.setMaxValue(minuteStr.length - 1);
                minutePicker.setWrapSelectorWheel(false);
                minutePicker.setMinValue(0);
                return;
            }
            // The range drops to one value before the shorter labels go in, so it never exceeds
            // the label array while they change.
            minutePicker.setMaxValue(0);

            final String[] minuteStr = Arrays.copyOfRange(minuteLabels, (currentMinute + 10) / 10, minuteLabels.length);
            minutePicker.setDisplayedValues(minuteStr);

            minutePicker.setMaxValue(minuteStr.length - 1);
            minutePicker.setWrapSelectorWheel(false);
            minutePicker.setMinValue(0);

            // oldValue is a full-list index; at minute 23 the list is 30, 40, 50, old index 4 (40)
            // becomes 4 - 3 = 1, still 40, and 3 or less goes to the first entry.
            if (oldValue > (currentMinute + 9) / 10) {
                int i = currentMinute + 10;
                minutePicker.setValue(oldValue - (i / 10));
            } else {
                minutePicker.setValue(0);
            }
        } else {
            minutePicker.setVisibility(View.VISIBLE);
            minutePicker.setDisplayedValues(minuteLabels);
            minutePicker.setMaxValue(minuteLabels.length - 1);
            minutePicker.setWrapSelectorWheel(false);
            minutePicker.setMinValue(0);

            // Reverses the shift of a shortened list to restore a full-list index. With wrapping off,
            // NumberPicker clamps a value past the max.
            int value = oldValue + oldShift;
            minutePicker.setValue(value);
        }
        minutePicker.scrollBy(0, 0);
    }


    private void updateHourPicker(boolean isInitHour) {
        //重置小时选择器
        int oldValue = hourPicker.getValue();
        Log.i("TAG", "旧值：" + oldValue);
        if (dayPicker.getValue() == 0) {
            hourPicker.setDisplayedValues(null);

            final String[] hourStr;
            // At 14:55 the slice starts at index 15 (hour 14, replaced by now), so index 1 is 15;
            // at 14:20 it starts at index 14, giving now, 14, 15 and so on.
            if (currentMinute >= 50) {
                hourStr = Arrays.copyOfRange(hourLabels, currentHour + 1, hourLabels.length);
            } else {
                hourStr = Arrays.copyOfRange(hourLabels, currentHour, hourLabels.length);
            }
            // copyOfRange returns a new array, so hourLabels keeps its entries.
            hourStr[0] = context.getString(R.string.now);

            hourPicker.setMaxValue(hourStr.length - 1);
            hourPicker.setWrapSelectorWheel(false);
            hourPicker.setDisplayedValues(hourStr);
            hourPicker.setMinValue(0);

            // On the first build oldValue is 0, and at hour 0 the formula below would give 0 - 0 +
            // 1 = 1; this branch keeps now selected.
            if (currentHour == 0 && isInitHour) {
                hourPicker.setValue(0);
            } else {
                int firstHour = currentMinute >= 50 ? currentHour + 1 : currentHour;
                // oldValue is a later-day index equal to the hour: at 14:20, hour 16 becomes 16 -
                // 14 + 1 = 3, and earlier hours fall back to now.
                if (oldValue >= firstHour) {
                    hourPicker.setValue(oldValue - firstHour + 1);
                } else {
                    hourPicker.setValue(0);
                }
            }

            if (hourPicker.getValue() == 0 && dayPicker.getValue() == 0) {//当前小时为0，设置分钟设置不可见
                minutePicker.setVisibility(INVISIBLE);
            } else {
                minutePicker.setVisibility(VISIBLE);
            }
        } else {
            hourPicker.setDisplayedValues(null);
            // Later days list all 24 hours, so the index equals the hour.
            final String[] hourStr = Arrays.copyOfRange(hourLabels, 1, hourLabels.length);
            for (String h : hourStr) {
                Log.i("TAG", h);
            }
            hourPicker.setMaxValue(hourStr.length - 1);
            hourPicker.setWrapSelectorWheel(false);
            hourPicker.setDisplayedValues(hourStr);

            hourPicker.setMinValue(0);

            // Today's index i ≥ 1 is hour currentHour + i - 1 (one later from minute 50), so index 3
            // at 14:xx becomes 16. "now" and the current hour both map to currentHour.
            if (oldValue == 0 || (oldValue == 1 && currentMinute < 50)) {//回到今天下的
                hourPicker.setValue(currentHour);
            } else {
                hourPicker.setValue(oldValue - 1 + currentHour + (currentMinute >= 50 ? 1 : 0));
            }
        }

        hourPicker.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                if (dayPicker.getValue() == 0) {
                    // On today the minutes are rebuilt on any move away from now and on moves from
                    // index 1 to 0 or 2 and from 2 to 1, where the minute list changes between
                    // hidden, shortened and full.
                    if (oldVal == 0 || (oldVal == 1 && newVal == 2) || (oldVal == 2 && newVal == 1) || (oldVal == 1 && newVal == 0)) {
                        updateMinutePicker();
                    }
                }
            }
        });
    }
}
