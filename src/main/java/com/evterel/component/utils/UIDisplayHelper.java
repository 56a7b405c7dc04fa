/*
 * Converts dp to pixels with the system density, rounded to the nearest pixel. Example: 3 dp at
 * density 2.75 is 8.25, plus 0.5 is 8.75, truncated to 8.
 */
package com.evterel.component.utils;

import android.content.res.Resources;

/**
 * dp to px with the system density.
 */
public class UIDisplayHelper {
    public static int dpToPx(int dp) {
        return (int) (dp * Resources.getSystem().getDisplayMetrics().density + 0.5f);
    }
}
