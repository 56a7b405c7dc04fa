/*
 * Shows a TimePickerDialog in a bare FragmentActivity, with dates limited to now through six days
 * ahead and a starting time thirty days out. It then walks the dialog's view tree to find the
 * wheels and presses the confirm text. Finally it checks that the callback received the last
 * allowed day, because the starting time was clamped to the maximum.
 */
package com.jzxiang.pickerview;

import android.app.Application;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.jzxiang.pickerview.data.Type;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import static org.junit.Assert.assertEquals;

/** Picking a departure date (today ... +6 days) through TimePickerDialog. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class TimePickerDialogTest {

    @Test
    public void departureDateIsLimitedToTheNextSixDays() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // A one-element array lets the callback lambda store the picked time, since a lambda
        // cannot assign a local variable.
        final long[] picked = {0};
        long now = System.currentTimeMillis();
        TimePickerDialog dialog = new TimePickerDialog.Builder()
                .setCallBack((view, millseconds) -> picked[0] = millseconds)
                .setCancelStringId("取消").setSureStringId("确定").setTitleStringId("出发时间")
                .setCyclic(false)
                .setMinMillseconds(now)
                .setMaxMillseconds(now + 86400000L * 6)
                .setCurrentMillseconds(now + 86400000L * 30) // beyond the max: clamped to it
                .setType(Type.YEAR_MONTH_DAY)
                .build();
        // Showing the dialog fragment and idling the looper is what creates its window, so the
        // view tree can be searched.
        dialog.show(activity.getSupportFragmentManager(), "");
        ShadowLooper.idleMainLooper();

        List<NumberPicker> wheels = new ArrayList<>();
        collect(dialog.getDialog().getWindow().getDecorView(), wheels);
        // collect visits views depth first, so the list is in layout order: year, month and day
        // first, then hour at index 3 and minute at index 4.
        assertEquals(5, wheels.size());
        assertEquals("hour wheel hidden", View.GONE, wheels.get(3).getVisibility());
        assertEquals("minute wheel hidden", View.GONE, wheels.get(4).getVisibility());

        clickText(dialog.getDialog().getWindow().getDecorView(), "确定");
        // Only year and day of year are compared, so the time of day within the clamped maximum
        // does not matter.
        Calendar expected = Calendar.getInstance();
        expected.setTimeInMillis(now + 86400000L * 6);
        Calendar got = Calendar.getInstance();
        got.setTimeInMillis(picked[0]);
        assertEquals(expected.get(Calendar.YEAR), got.get(Calendar.YEAR));
        assertEquals(expected.get(Calendar.DAY_OF_YEAR), got.get(Calendar.DAY_OF_YEAR));
    }

    /**
     * Depth-first search that adds every NumberPicker and does not look inside one, so wheels
     * built into a NumberPicker are not counted twice.
     */
    private static void collect(View v, List<NumberPicker> out) {
        if (v instanceof NumberPicker) {
            out.add((NumberPicker) v);
        } else if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                collect(((ViewGroup) v).getChildAt(i), out);
            }
        }
    }

    /**
     * Returns as soon as a matching TextView reports a handled click. A match with no click
     * listener makes performClick return false, and the search then goes on to later views.
     */
    private static boolean clickText(View v, String text) {
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText())) {
            return v.performClick();
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                if (clickText(((ViewGroup) v).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }
}
