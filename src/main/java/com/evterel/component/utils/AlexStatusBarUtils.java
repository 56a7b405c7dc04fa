/*
 * Lets content draw under a see-through status bar, using a transparent bar color from API 21 and
 * the translucent flag before that, then moves the toolbar's content down by the bar height.
 */
package com.evterel.component.utils;

import android.app.Activity;
import android.graphics.Color;
import android.os.Build;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

/**
 * Transparent status bar; the given toolbar is padded below it.
 */
public class AlexStatusBarUtils {
    public static void setTransparentStatusBar(Activity activity, View toolbar) {
        Window window = activity.getWindow();
        if (Build.VERSION.SDK_INT >= 21) {
            // Cleared because while it is set the status bar color given below has no effect.
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.TRANSPARENT);
        } else {
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
        if (toolbar != null) {
            int height = UIStatusBarHelper.getStatusbarHeight(activity);
            // Adds to the current top padding, so calling twice on the same toolbar pads it twice;
            // top padding 8 with a 24px bar becomes 32.
            toolbar.setPadding(toolbar.getPaddingLeft(), toolbar.getPaddingTop() + height,
                    toolbar.getPaddingRight(), toolbar.getPaddingBottom());
        }
    }
}
