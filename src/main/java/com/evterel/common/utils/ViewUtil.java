/*
 * Builds a new FeedBackPopupWindow on each call, gives it the order id that its feedback item will
 * pass on, and shows it positioned from the anchor's screen location by showNearView.
 */
package com.evterel.common.utils;

import android.content.Context;
import android.view.View;

import com.evterel.common.widget.FeedBackPopupWindow;

public class ViewUtil {
    public static void showFeedBackPopupWindow(Context context , View anchorView, long orderId){
        FeedBackPopupWindow feedBackPopupWindow = new FeedBackPopupWindow(context);
        feedBackPopupWindow.setOrderId(orderId);
        int location[] = new int[2];
        anchorView.getLocationOnScreen(location);
        feedBackPopupWindow.showNearView(anchorView);
    }
}
