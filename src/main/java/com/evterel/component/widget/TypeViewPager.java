/*
 * A ViewPager that measures against a width of 40% of the default display's width instead of the
 * width the parent offers.
 */
package com.evterel.component.widget;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.WindowManager;

/**
 * Describe:填充屏幕宽度40%的viewPager
 */
public class TypeViewPager extends ViewPager {

    public TypeViewPager(@NonNull Context context) {
        this(context, null);
    }

    public TypeViewPager(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * 屏幕宽度
     */
    private int getScreenWidth() {
        // Pixel width of the default display in its current orientation.
        WindowManager windowManager = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics outMetrics = new DisplayMetrics();
        windowManager.getDefaultDisplay().getMetrics(outMetrics);
        return outMetrics.widthPixels;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(getDefaultSize(0, widthMeasureSpec), getDefaultSize(0, heightMeasureSpec));
        // On a 1080-pixel-wide screen this is exactly 432 pixels; the height spec passes through
        // unchanged.
        int childWidthSpec = MeasureSpec.makeMeasureSpec((int) (getScreenWidth() * 0.4f), MeasureSpec.EXACTLY);
        super.onMeasure(childWidthSpec, heightMeasureSpec);
    }
}
