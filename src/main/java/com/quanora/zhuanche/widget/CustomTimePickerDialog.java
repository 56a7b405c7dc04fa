/*
 * Shows a bottom sheet with three wheels for picking a day, an hour and a minute, and passes the
 * chosen labels to an OnSelectListener when the confirm button is pressed. The constructor reads
 * the clock once, builds label lists for the days, the hours and the ten-minute steps, and gives
 * each wheel its own copy. While today is selectable, change listeners on the date and hour wheels
 * rebuild the later wheels so that today's choices start more than one step after that stored
 * time. The static parseSelectedTime turns the three labels back into milliseconds.
 */
package com.quanora.zhuanche.widget;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.design.widget.BottomSheetBehavior;
import android.support.design.widget.BottomSheetDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.evterel.component.utils.Log;
import com.evterel.component.utils.TimeUtil;
import com.evterel.component.widget.wheelview.OnWheelChangedListener;
import com.evterel.component.widget.wheelview.WheelView;
import com.evterel.component.widget.wheelview.adapter.AbstractWheelTextAdapter;
import com.quanora.zhuanche.R;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class CustomTimePickerDialog extends BottomSheetDialog {

    private WheelView dateWheel;
    private WheelView hourWheel;
    private WheelView minuteWheel;

    /**
     * Minute step. It also sets the lead time: today's earliest choice is more than one step after
     * nowMillis, and today is dropped once the clock reads hour 23 with two steps or fewer left in
     * the hour.
     */
    private int minuteInterval = 10;

    private View dialogView;

    /**
     * Scratch calendar that every build method shares. Each build resets it to nowMillis before
     * reading it, so the order of the builds never changes their results.
     */
    private Calendar calendar;

    /**
     * Read once in setupView, and every list is computed from this instant. A dialog that stays
     * open, or is shown later, still offers times based on when it was built.
     */
    private long nowMillis;

    /**
     * Set by buildDateItems. When it is false, today has been removed, index 0 of the date wheel
     * is tomorrow, and both change listeners skip all rebuilding.
     */
    private boolean todayAvailable;
    private OnSelectListener selectListener;

    /**
     * The build methods clear and refill these same lists and return them. Each wheel adapter
     * holds a copy taken when its wheel is set up or updated, so it matches the list onConfirm
     * indexes into, and a rebuild leaves the adapter's contents alone until the update.
     */
    List<String> minuteItems = new ArrayList<>();
    List<String> hourItems = new ArrayList<>();
    List<String> dateItems = new ArrayList<>();

    TextView titleView;

    String title;

    /**
     * titleView is looked up during construction, so this can be called any time after the
     * constructor returns.
     */
    public void setTitle(String title) {
        this.title = title;
        titleView.setText(this.title);
    }

    private String selectedDate;
    private String selectedHour;
    private String selectedMinute;

    /**
     * Number of days generated from today onward, counted before today may be removed.
     */
    private int dayCount;

    public interface OnSelectListener {
        void onSelect(String date, String hour, String minute);
    }

    @Override
    public void show() {
        // The sheet container is dialogView's parent because setContentView ran in the
        // constructor. Making it non-hideable stops a downward drag from hiding the sheet.
        BottomSheetBehavior.from((View) dialogView.getParent()).setHideable(false);
        super.show();
    }

    public CustomTimePickerDialog(@NonNull Context context, int dayCount) {
        super(context);

        this.dayCount = dayCount;
        setupView(context);
    }

    private void setupView(Context cx) {
        // The clock must be read before any build call, because all three lists depend on it.
        nowMillis = System.currentTimeMillis();
        calendar = Calendar.getInstance();

        dialogView = LayoutInflater.from(cx).inflate(R.layout.dialog_custom_time_picker, null);

        dialogView.findViewById(R.id.iv_cancel).setOnClickListener(view -> dismiss());

        dialogView.findViewById(R.id.tv_sure).setOnClickListener(view -> onConfirm());

        titleView = dialogView.findViewById(R.id.tv_title);
        dateWheel = dialogView.findViewById(R.id.date);
        hourWheel = dialogView.findViewById(R.id.hour);
        minuteWheel = dialogView.findViewById(R.id.minute);

        dateWheel.addChangingListener((view, i, i1) -> {
            // Acts only when the selection crosses index 0, which is today while todayAvailable
            // holds. Moving onto it narrows the hours and minutes to today's limits; moving off it
            // restores the full 0点–23点 and 0分–50分 lists. Moves between later days change nothing.
            if (todayAvailable) {
                if (i != 0 && i1 == 0) {//今天的位置

                    // Hours are rebuilt first. updateWheelItems keeps the selected hour label if
                    // it still exists, and otherwise jumps to the first allowed hour.
                    updateWheelItems(buildHourItems(true), hourWheel);

                    updateWheelItems(buildMinuteItems(true), minuteWheel);

                } else if (i == 0 && i1 != 0) {
                    updateWheelItems(buildHourItems(false), hourWheel);

                    updateWheelItems(buildMinuteItems(false), minuteWheel);
                }
            }
        });

        hourWheel.addChangingListener(new OnWheelChangedListener() {
            @Override
            public void onChanged(WheelView wheel, int oldValue, int newValue) {
                // Only the first hour offered on today is limited. Minutes narrow when the hour
                // wheel moves onto index 0 while the date wheel is on today, and widen again when
                // it moves off.
                if (todayAvailable) {
                    if (oldValue != 0 && newValue == 0 && dateWheel.getCurrentItem() == 0) {//今天
                        //今天的话分钟换成今天初始化值
                        updateWheelItems(buildMinuteItems(true), minuteWheel);
                    } else if (oldValue == 0 && newValue != 0 && dateWheel.getCurrentItem() == 0) {
                        updateWheelItems(buildMinuteItems(false), minuteWheel);
                    }
                }
            }
        });

        // Dates must be built first, because buildDateItems sets todayAvailable and the hour and
        // minute builds below read it.
        setupWheel(buildDateItems(), dateWheel);

        setupWheel(buildHourItems(todayAvailable), hourWheel);

        setupWheel(buildMinuteItems(todayAvailable), minuteWheel);

        setCancelable(true);

        setContentView(dialogView);

    }

    private void setupWheel(List<String> list, WheelView wheelView) {
        ListWheelAdapter adapter = new ListWheelAdapter(new ArrayList<>(list), this.getContext());
        adapter.setItemResource(R.layout.item_custom_time_picker);
        adapter.setItemTextResource(R.id.tvContent);

        wheelView.setCyclic(false);
        wheelView.setCurrentItem(0);
        wheelView.setViewAdapter(adapter);

        wheelView.setShadowColor(255, 255, 255);
    }

    /**
     * Replaces a wheel's items and keeps the same label selected where it can. Example: going from
     * today's hours 14点–23点 back to the full list with 17点 selected (index 3), the code finds 17点
     * at index 17 and selects it.
     */
    private void updateWheelItems(List<String> newItems, WheelView view) {
        int currentItem = view.getCurrentItem();

        int newPosition = -1;
        // When the old index lies beyond the new list's end, the old first label is looked up
        // instead. Example: at 20点 (index 20), switching to a 10-entry today list looks up 0点,
        // doesn't find it, and the wheel goes to index 0.
        if (currentItem <= newItems.size() - 1) {
            String currentString = ((ListWheelAdapter) view.getViewAdapter()).items.get(currentItem);
            newPosition = newItems.indexOf(currentString);
        } else {
            String currentString = ((ListWheelAdapter) view.getViewAdapter()).items.get(0);
            newPosition = newItems.indexOf(currentString);
        }

        // indexOf returns -1 when the label is absent, so the wheel falls back to its first entry.
        newPosition = newPosition < 0 ? 0 : newPosition;

        ((ListWheelAdapter) view.getViewAdapter()).items = new ArrayList<>(newItems);
        ((ListWheelAdapter) view.getViewAdapter()).notifyDataChangedEvent();

        // The position is set after the adapter holds the new items, so the index refers to the
        // new list.
        view.setCurrentItem(newPosition);
    }

    /**
     * Text adapter over a list of labels. updateWheelItems replaces items as a whole rather than
     * editing it.
     */
    private class ListWheelAdapter extends AbstractWheelTextAdapter {

        private List<String> items;

        ListWheelAdapter(List<String> data, Context context) {
            super(context);
            items = data;
        }

        @Override
        public int getItemsCount() {
            // A null list shows as an empty wheel.
            return items != null ? items.size() : 0;
        }

        @Override
        protected CharSequence getItemText(int index) {
            return items.get(index);
        }
    }

    /**
     * Builds dayCount labels from nowMillis, each as yyyy-MM-dd plus a suffix: (今天) for day 0,
     * (明天) for day 1, and the weekday name otherwise. Every suffix is five characters with its
     * leading space, which parseSelectedTime relies on when it strips the suffix.
     */
    private List<String> buildDateItems() {
        dateItems.clear();
        todayAvailable = true;

        StringBuilder stringBuilder = new StringBuilder();

        for (int i = 0; i < dayCount; i++) {
            // Each pass starts again from nowMillis and adds i days, so Calendar handles rollover
            // into the next month or year.
            calendar.setTimeInMillis(nowMillis);
            calendar.add(Calendar.DAY_OF_YEAR, i);

            stringBuilder.delete(0, stringBuilder.length());

            // MONTH is zero-based, hence the +1. Month and day are padded to two digits, so 3
            // becomes 03.
            int monthInt = calendar.get(Calendar.MONTH) + 1;
            int dayInt = calendar.get(Calendar.DATE);
            stringBuilder.append(calendar.get(Calendar.YEAR))
                    .append("-")
                    .append(monthInt > 9 ? monthInt : "0" + monthInt)
                    .append("-")
                    .append(dayInt > 9 ? dayInt : "0" + dayInt);

            if (i == 0) {
                stringBuilder.append(" (今天)");
            } else if (i == 1) {
                stringBuilder.append(" (明天)");
            } else {
                stringBuilder.append(" (" + weekdayName(calendar) + ")");
            }

            dateItems.add(stringBuilder.toString());
        }

        // Resets the calendar to now for the cutoff check, because the loop left it on the last
        // day.
        calendar.setTimeInMillis(nowMillis);

        // With a 10-minute step the cutoff is 23:40 or later. From then on today's hour list would
        // be empty, since the first allowed hour would be 24, so today is removed and every other
        // day moves down one index.
        if (calendar.get(Calendar.HOUR_OF_DAY) == 23

                && calendar.get(Calendar.MINUTE) >= 60 - minuteInterval * 2) {
            todayAvailable = false;
            dateItems.remove(0);
        }
        return dateItems;
    }

    /**
     * For today, the hours start at the current hour if a choice more than one step ahead still
     * fits in it, and at the next hour otherwise. Example: at 14:25, 25 + 20 < 60 gives 14点–23点;
     * at 14:45 the list is 15点–23点. Labels are the bare number plus 点, without padding.
     */
    private List<String> buildHourItems(boolean today) {
        hourItems.clear();

        calendar.setTimeInMillis(nowMillis);

        int currentHour = calendar.get(Calendar.HOUR_OF_DAY);
        int currentMinute = calendar.get(Calendar.MINUTE);

        for (int i = 0; i < 24; i++) {
            if (today && currentHour < 24) {
                if (currentMinute + minuteInterval * 2 < 60) {
                    if (currentHour <= i) {
                        hourItems.add(i + "点");
                    }
                } else {
                    if (currentHour + 1 <= i) {
                        hourItems.add(i + "点");
                    }
                }
            } else {
                hourItems.add(i + "点");
            }
        }

        return hourItems;
    }

    /**
     * For today, this list belongs to the first hour that buildHourItems offers. If that is the
     * current hour, the steps above minute + 10 remain; otherwise every step above minute − 50
     * remains. Example: at 14:25 this gives 40分 and 50分; at 14:45 it gives 0分–50分 under 15点.
     */
    private List<String> buildMinuteItems(boolean today) {
        minuteItems.clear();

        calendar.setTimeInMillis(nowMillis);

        int minute = calendar.get(Calendar.MINUTE);

        for (int i = 0; i < 60; i++) {
            // Only multiples of minuteInterval become labels, so the full list runs from 0分 to
            // 50分.
            if (i % minuteInterval == 0) {
                if (today) {
                    if (minute + minuteInterval * 2 < 60) {
                        if (minute + minuteInterval < i) {
                            minuteItems.add(i + "分");
                        }
                    } else {
                        if (minute + minuteInterval - 60 < i) {
                            minuteItems.add(i + "分");
                        }
                    }
                } else {
                    minuteItems.add(i + "分");
                }

            }
        }

        return minuteItems;
    }

    /**
     * Maps Calendar.DAY_OF_WEEK to a short Chinese weekday name. The default branch leaves the
     * result null.
     */
    public static String weekdayName(Calendar calendar) {
        String weekday = null;
        switch (calendar.get(Calendar.DAY_OF_WEEK)) {
            case Calendar.MONDAY:
                weekday = "周一";
                break;
            case Calendar.TUESDAY:
                weekday = "周二";
                break;
            case Calendar.WEDNESDAY:
                weekday = "周三";
                break;
            case Calendar.THURSDAY:
                weekday = "周四";
                break;
            case Calendar.FRIDAY:
                weekday = "周五";
                break;
            case Calendar.SATURDAY:
                weekday = "周六";
                break;
            case Calendar.SUNDAY:
                weekday = "周日";
                break;
            default:
        }
        return weekday;
    }

    /**
     * "今天" or "明天" for those days, else the weekday name.
     */
    public static String getDayText(Calendar calendar) {
        // Starts from the clock at call time and checks today, then tomorrow, comparing year and
        // day of year. Any other day, earlier or later, gets its weekday name.
        Calendar day = Calendar.getInstance();
        for (int i = 0; i < 2; i++) {
            if (day.get(Calendar.YEAR) == calendar.get(Calendar.YEAR)
                    && day.get(Calendar.DAY_OF_YEAR) == calendar.get(Calendar.DAY_OF_YEAR)) {
                return i == 0 ? "今天" : "明天";
            }
            day.add(Calendar.DAY_OF_YEAR, 1);
        }
        return weekdayName(calendar);
    }

    /**
     * Reads labels from the shared lists by each wheel's current index. They line up because each
     * adapter holds a copy of the latest build.
     */
    private void onConfirm() {
        dismiss();

        selectedDate = dateItems.get(dateWheel.getCurrentItem());
        selectedHour = hourItems.get(hourWheel.getCurrentItem());
        selectedMinute = minuteItems.get(minuteWheel.getCurrentItem());

        // Without a listener, the selection is only stored in the fields.
        if (selectListener != null) {
            selectListener.onSelect(selectedDate, selectedHour, selectedMinute);
        }
    }

    public CustomTimePickerDialog setOnSelectListener(
            OnSelectListener selectListener) {
        this.selectListener = selectListener;
        return this;
    }

    /**
     * Reverses the label formats. The date loses its five-character suffix, the hour and minute
     * lose their trailing 点 or 分, and both numbers are padded to two digits. Example: 14点 and 0分
     * give 14:00, and the result is parsed as yyyy-MM-dd HH:mm. A label in any other format can
     * make substring or parseInt throw.
     */
    public static long parseSelectedTime(String selectedDate, String selectedHour, String selectedMinute) {
        // 去掉日期后面 " (今天)" 这样的后缀
        selectedDate = selectedDate.substring(0, selectedDate.length() - 5);
        String hourStr = null;

        int hour = Integer.parseInt(selectedHour.substring(0, selectedHour.length() - 1));
        int minute = Integer.parseInt(selectedMinute.substring(0, selectedMinute.length() - 1));

        if (hour < 10) {
            hourStr = "0" + hour;
        } else {
            hourStr = String.valueOf(hour);
        }

        String minuteStr = null;
        if (minute < 10) {
            minuteStr = "0" + minute;
        } else {
            minuteStr = String.valueOf(minute);
        }

        String timeStr = selectedDate + " " + hourStr + ":" + minuteStr;

        // Writes the built string to the error log on every call.
        Log.e("timeStr:", timeStr);

        return TimeUtil.parseTime("yyyy-MM-dd HH:mm", timeStr);
    }
}
