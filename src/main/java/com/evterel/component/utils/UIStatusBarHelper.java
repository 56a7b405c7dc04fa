/*
 * Looks up the platform dimension status_bar_height by name and returns its size in pixels, or 0
 * when the resource is not found.
 */
package com.evterel.component.utils;

import android.content.Context;

/**
 * Status bar height.
 */
public class UIStatusBarHelper {
    public static int getStatusbarHeight(Context context) {
        int id = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? context.getResources().getDimensionPixelSize(id) : 0;
    }
}
