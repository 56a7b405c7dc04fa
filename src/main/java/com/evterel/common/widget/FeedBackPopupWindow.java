/*
 * Popup holding a single feedback item; tapping the item dismisses the popup and opens the
 * feedback screen for the order id stored through setOrderId. showNearView places the popup
 * relative to the anchor's screen position. Because orderId is read inside the click listener, it
 * can be set at any time before the tap.
 */
package com.evterel.common.widget;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.evterel.common.R;
import com.evterel.common.utils.JumpUtil;
import com.evterel.component.utils.DensityUtil;

public class FeedBackPopupWindow extends PopupWindow {

    private Context context;
    long orderId;

    public FeedBackPopupWindow(final Context context) {
        super(context);
        this.context = context;
        View  view = LayoutInflater.from(context).inflate(R.layout.pop_up_window_feed_back, null);
        setContentView(view);
        // An outside-touchable, focusable popup with a non-null background can be closed by a tap
        // outside it or by the back key.
        setOutsideTouchable(true);
        setBackgroundDrawable(new BitmapDrawable());
        setFocusable(true);

        TextView feedBackTv = view.findViewById(R.id.feedBackTv);
        feedBackTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                JumpUtil.jumpToFeedBack(context , orderId);
            }
        });
    }
    public void setOrderId(long orderId){
        this.orderId = orderId;
    }
    public void showNearView(View anchorView){
        int location[] = new int[2];
        int offsetLocation[] = new int[2];
        anchorView.getLocationOnScreen(location);
        offsetLocation[0] = location[0] + anchorView.getWidth()/2;
        offsetLocation[1] = location[1];
        // Example: anchor at screen (100, 500), width 60, density 3: x = 100 + 30 - 90 = 40 and y
        // = 500 - 90 = 410, used as the popup's top-left corner because of the LEFT|TOP gravity.
        super.showAtLocation(anchorView , Gravity.LEFT | Gravity.TOP , offsetLocation[0]- DensityUtil.dp2px(context , 30) ,
                offsetLocation[1] - DensityUtil.dp2px(context , 30));
    }
}
