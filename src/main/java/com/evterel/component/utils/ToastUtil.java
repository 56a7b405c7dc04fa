/*
 * Shows a short toast through the application context, so no Activity is held. A null context or a
 * blank message shows nothing.
 */
package com.evterel.component.utils;

import android.content.Context;
import android.widget.Toast;

/**
 * Short toasts.
 */
public class ToastUtil {
    public static void showMessage(Context context, String msg) {
        if (context == null || StringUtils.isBlank(msg)) {
            return;
        }
        Toast.makeText(context.getApplicationContext(), msg, Toast.LENGTH_SHORT).show();
    }
}
