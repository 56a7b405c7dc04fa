/*
 * Lays its children side by side in one row and reveals the trailing menu by scrolling the whole
 * layout horizontally, so getScrollX is the revealed menu width. onInterceptTouchEvent decides on
 * DOWN, through SwipeLayoutManager.acquire, whether this row may take the gesture, and it steals
 * horizontal drags past the touch slop. onTouchEvent follows the finger and settles open or closed
 * on release. open and close keep the open flag, the scroll offset and the manager's current row
 * in step.
 */
package com.evterel.component.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

/**
 * List row whose first child is the content and whose other children form a menu laid out to the
 * right of it. A horizontal drag to the left reveals the menu; releasing past half of the menu
 * opens it, otherwise it closes. Through SwipeLayoutManager only one row is open at a time:
 * touching another row closes the open one first.
 */
public class SwipeLayout extends ViewGroup {

    private final int touchSlop;
    private boolean swipeEnable = true;
    /**
     * Set only by open and close. When it is set, onLayout reapplies the scroll using the freshly
     * measured menu width.
     */
    private boolean open;
    private float downX;
    private float downY;
    /**
     * Previous x, used to turn each MOVE into an incremental scroll. downX and downY stay at the
     * DOWN point for the slop test.
     */
    private float lastX;
    private boolean dragging;
    /** True while a touch on this row is being ignored because another row was open. */
    private boolean blocked;

    public SwipeLayout(Context context) {
        this(context, null);
    }

    public SwipeLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SwipeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setSwipeEnable(boolean swipeEnable) {
        this.swipeEnable = swipeEnable;
        if (!swipeEnable) {
            close();
        }
    }

    public boolean isOpen() {
        return open;
    }

    /** Width of all menu children together. */
    public int getMenuWidth() {
        // Skips GONE children, as onMeasure and onLayout do, so hidden menu items take no width.
        int w = 0;
        for (int i = 1; i < getChildCount(); i++) {
            View c = getChildAt(i);
            if (c.getVisibility() != GONE) {
                w += c.getMeasuredWidth();
            }
        }
        return w;
    }

    public void open() {
        scrollTo(getMenuWidth(), 0);
        open = true;
        // Registers this row as the open one, so a DOWN on another row can close it.
        SwipeLayoutManager.getInstance().setCurrent(this);
    }

    public void close() {
        scrollTo(0, 0);
        open = false;
        // Clears the manager only when it points at this row, so closing a row that is not current
        // leaves the registered row alone.
        if (SwipeLayoutManager.getInstance().isCurrent(this)) {
            SwipeLayoutManager.getInstance().setCurrent(null);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View c = getChildAt(i);
            if (c.getVisibility() == GONE) {
                continue;
            }
            // Content gets exactly the row width. Menu children are measured unbounded to learn
            // their natural width.
            int childWidthSpec = i == 0
                    ? MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY)
                    : MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
            LayoutParams lp = c.getLayoutParams();
            int childHeightSpec = getChildMeasureSpec(heightMeasureSpec, 0, lp.height);
            c.measure(childWidthSpec, childHeightSpec);
            if (i == 0) {
                // Row height comes from the content alone; menu heights are not counted.
                height = c.getMeasuredHeight();
            }
        }
        setMeasuredDimension(width, resolveSize(height, heightMeasureSpec));
        // Menu children take the row's height.
        for (int i = 1; i < getChildCount(); i++) {
            View c = getChildAt(i);
            if (c.getVisibility() != GONE) {
                // Second pass: each menu child keeps its measured width but is forced to the final
                // row height.
                c.measure(MeasureSpec.makeMeasureSpec(c.getMeasuredWidth(), MeasureSpec.EXACTLY),
                        MeasureSpec.makeMeasureSpec(getMeasuredHeight(), MeasureSpec.EXACTLY));
            }
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int left = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View c = getChildAt(i);
            if (c.getVisibility() == GONE) {
                continue;
            }
            // Menu children start at the row width, outside the visible area. A 1080-wide row with
            // two 200-wide buttons places them at 1080 and 1280, and scrollX 400 reveals both.
            c.layout(left, 0, left + c.getMeasuredWidth(), c.getMeasuredHeight());
            left += c.getMeasuredWidth();
        }
        if (open) {
            scrollTo(getMenuWidth(), 0);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                SwipeLayoutManager manager = SwipeLayoutManager.getInstance();
                // Asked on every DOWN. When refused, the whole gesture is intercepted, so children
                // never see it, and onTouchEvent swallows it until UP or CANCEL clears blocked.
                blocked = !manager.acquire(this);
                if (blocked) {
                    // Another row is open: this touch only closes it.
                    manager.closeCurrent();
                    return true;
                }
                downX = lastX = ev.getX();
                downY = ev.getY();
                dragging = false;
                return false;
            case MotionEvent.ACTION_MOVE:
                if (!swipeEnable) {
                    return false;
                }
                float dx = Math.abs(ev.getX() - downX);
                float dy = Math.abs(ev.getY() - downY);
                // A horizontal drag is taken only after it moves more than the touch slop and more
                // than it moves vertically, so vertical list scrolls still reach the parent.
                if (dx > touchSlop && dx > dy) {
                    dragging = true;
                    // Keeps the scrolling parent from taking over while the row drags;
                    // onTouchEvent releases this on UP or CANCEL.
                    getParent().requestDisallowInterceptTouchEvent(true);
                    return true;
                }
                return false;
            case MotionEvent.ACTION_UP:
                // A tap on the content of an open row closes it instead of clicking through.
                if (open && ev.getX() < getWidth() - getMenuWidth()) {
                    close();
                    return true;
                }
                return false;
            default:
                return false;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (blocked) {
            if (ev.getActionMasked() == MotionEvent.ACTION_UP || ev.getActionMasked() == MotionEvent.ACTION_CANCEL) {
                blocked = false;
            }
            return true;
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Reached when no child handled DOWN; records the start point the same way the
                // intercept path does.
                downX = lastX = ev.getX();
                downY = ev.getY();
                return true;
            case MotionEvent.ACTION_MOVE:
                if (!swipeEnable) {
                    return false;
                }
                dragging = true;
                // A finger moving left increases the scroll, clamped to 0..menu width. With
                // scrollX 100, lastX 300 and a new x of 250, the result is 150.
                int x = (int) (getScrollX() + lastX - ev.getX());
                scrollTo(Math.max(0, Math.min(getMenuWidth(), x)), 0);
                lastX = ev.getX();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (dragging) {
                    // Half the menu is the snap point: with a 400 px menu, releasing at 201 opens
                    // and releasing at 200 closes.
                    if (getScrollX() > getMenuWidth() / 2) {
                        open();
                    } else {
                        close();
                    }
                } else if (open) {
                    close();
                }
                dragging = false;
                getParent().requestDisallowInterceptTouchEvent(false);
                return true;
            default:
                return true;
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Closing on detach also clears the manager's reference to this row.
        if (SwipeLayoutManager.getInstance().isCurrent(this)) {
            close();
        }
        super.onDetachedFromWindow();
    }
}
