/*
 * The constructor inflates the layout, lets the subclass bind views and listeners, then wraps the
 * view in a focusable PopupWindow and applies initWindow. Callers show it through the two show
 * methods or reach the PopupWindow directly.
 */
package com.evterel.component.utils;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.support.annotation.LayoutRes;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.PopupWindow;

/**
 * A PopupWindow around a layout; subclasses bind views in initView and listeners in initEvent.
 */
public abstract class CommonPopupWindow {
    protected Context context;
    protected View contentView;
    protected PopupWindow mInstance;

    public CommonPopupWindow(Context context, @LayoutRes int layoutRes, int width, int height) {
        this.context = context;
        // Inflated without a parent, so the root's layout params are ignored and the size comes
        // only from width and height.
        contentView = LayoutInflater.from(context).inflate(layoutRes, null, false);
        // These run during the super constructor: mInstance is still null, and subclass field
        // initializers run afterwards, overwriting anything assigned here to such fields.
        initView();
        initEvent();
        // The final true makes the popup focusable, so it takes key events such as Back.
        mInstance = new PopupWindow(contentView, width, height, true);
        initWindow();
    }

    public View getContentView() {
        return contentView;
    }

    public PopupWindow getPopupWindow() {
        return mInstance;
    }

    protected abstract void initView();

    protected abstract void initEvent();

    protected void initWindow() {
        // A background, here fully transparent, lets outside touches dismiss the popup on older
        // platform versions.
        mInstance.setBackgroundDrawable(new ColorDrawable(0x00000000));
        mInstance.setOutsideTouchable(true);
        mInstance.setTouchable(true);
    }

    public void showAsDropDown(View anchor, int xoff, int yoff) {
        mInstance.showAsDropDown(anchor, xoff, yoff);
    }

    public void showAtLocation(View parent, int gravity, int x, int y) {
        mInstance.showAtLocation(parent, gravity, x, y);
    }
}
