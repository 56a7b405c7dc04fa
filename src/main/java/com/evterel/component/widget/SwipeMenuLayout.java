/*
 * Subclass of SwipeLayout that adds only closeMenu. closeMenu calls close(), so it also clears the
 * shared open row when that row is this one.
 */
package com.evterel.component.widget;

import android.content.Context;
import android.util.AttributeSet;

/**
 * Swipe menu row used in item layouts: the same row as SwipeLayout (one open row at a time).
 */
public class SwipeMenuLayout extends SwipeLayout {

    public SwipeMenuLayout(Context context) {
        super(context);
    }

    public SwipeMenuLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SwipeMenuLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void closeMenu() {
        close();
    }
}
