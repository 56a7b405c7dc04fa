/*
 * Conversions based on the display metrics of the context's resources.
 */
package com.evterel.component.utils;

import android.content.Context;

/**
 * dp/px and screen size.
 */
public class DensityUtil {
    public static int dp2px(Context context, float dp) {
        float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 rounds to nearest for positive values: 10dp at density 2.75 is 27.5, plus 0.5
        // gives 28.
        return (int) (dp * scale + 0.5f);
    }

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getDisplayHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }
}
