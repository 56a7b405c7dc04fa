/*
 * Draws a vertical picker itself instead of hosting child views. On every frame it asks the
 * adapter for the rows around currentItem, lays each one out at the item height and paints it
 * shifted by scrollingOffset. Touch moves change scrollingOffset, and each time the drag passes a
 * whole row, stepByOffset turns it into a change of currentItem through setCurrentItem. That
 * change notifies the listeners. Measuring, drawing and touch handling all use the row height,
 * which is measured once and then cached.
 */
package com.evterel.component.widget.wheelview;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

import com.evterel.component.widget.wheelview.adapter.WheelViewAdapter;

import java.util.LinkedList;
import java.util.List;

/**
 * Vertical wheel: shows visibleItems rows of the adapter around the current item, which sits in
 * the middle between two lines. Dragging scrolls the rows; on release the wheel settles on the
 * nearest row. Every change of the current item is reported to the changing listeners.
 */
public class WheelView extends View {

    private static final int DEF_VISIBLE_ITEMS = 5;
    private static final int DEF_ITEM_HEIGHT_DP = 40;

    private WheelViewAdapter viewAdapter;
    private int currentItem = 0;
    private int visibleItems = DEF_VISIBLE_ITEMS;
    private boolean isCyclic = false;
    /**
     * Cached row height in pixels; 0 means not measured yet (see getItemHeight).
     */
    private int itemHeight = 0;
    /** Drag offset in pixels; positive when the rows were pulled down. */
    private int scrollingOffset;
    private float lastTouchY;
    /**
     * Set by any move event; on release it decides between handling a tap and settling a drag.
     */
    private boolean dragging;

    /**
     * Edge colour at alpha 0xEF fading to alpha 0 towards the centre row.
     */
    private int[] shadowColors = new int[]{0xEFFFFFFF, 0x00FFFFFF};
    private final Paint shadowPaint = new Paint();
    private final Paint linePaint = new Paint();

    /** Parent for the item views, which are laid out and drawn one by one by this view. */
    private final LinearLayout itemsLayout;

    private final List<OnWheelChangedListener> changingListeners = new LinkedList<>();

    /**
     * Rows are fetched from the adapter on every draw, so any data change only needs a redraw.
     */
    private final DataSetObserver dataObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            invalidateWheel();
        }

        @Override
        public void onInvalidated() {
            invalidateWheel();
        }
    };

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WheelView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        itemsLayout = new LinearLayout(context);
        itemsLayout.setOrientation(LinearLayout.VERTICAL);
        linePaint.setColor(Color.parseColor("#DDDDDD"));
        linePaint.setStrokeWidth(2);
    }

    public WheelViewAdapter getViewAdapter() {
        return viewAdapter;
    }

    /**
     * The observer is removed from the old adapter first, so that adapter's later changes no
     * longer redraw this wheel.
     */
    public void setViewAdapter(WheelViewAdapter viewAdapter) {
        if (this.viewAdapter != null) {
            this.viewAdapter.unregisterDataSetObserver(dataObserver);
        }
        this.viewAdapter = viewAdapter;
        if (this.viewAdapter != null) {
            this.viewAdapter.registerDataSetObserver(dataObserver);
        }
        invalidateWheel();
    }

    public void addChangingListener(OnWheelChangedListener listener) {
        changingListeners.add(listener);
    }

    protected void notifyChangingListeners(int oldValue, int newValue) {
        // Iterates over a copy, so a listener that adds another listener during the callback does
        // not disturb the loop.
        for (OnWheelChangedListener listener : new LinkedList<>(changingListeners)) {
            listener.onChanged(this, oldValue, newValue);
        }
    }

    public int getCurrentItem() {
        return currentItem;
    }

    public void setCurrentItem(int index, boolean animated) {
        setCurrentItem(index);
    }

    /**
     * Sets the current item. An index out of range wraps round on a cyclic wheel and is ignored
     * otherwise (as is any index while the adapter is empty).
     */
    public void setCurrentItem(int index) {
        if (viewAdapter == null || viewAdapter.getItemsCount() == 0) {
            return;
        }
        int itemCount = viewAdapter.getItemsCount();
        // Cyclic example with 12 items: -1 becomes 11 and 25 becomes 1.
        if (index < 0 || index >= itemCount) {
            if (isCyclic) {
                while (index < 0) {
                    index += itemCount;
                }
                index %= itemCount;
            } else {
                return;
            }
        }
        // The same index changes nothing, so listeners only hear real changes; a real change also
        // drops any drag offset.
        if (index != currentItem) {
            scrollingOffset = 0;
            int old = currentItem;
            currentItem = index;
            notifyChangingListeners(old, currentItem);
            invalidate();
        }
    }

    public boolean isCyclic() {
        return isCyclic;
    }

    public void setCyclic(boolean isCyclic) {
        this.isCyclic = isCyclic;
        invalidateWheel();
    }

    /** Colour of the fade at the top and bottom edges. */
    public void setShadowColor(int start, int middle, int end) {
        // The three arguments become the red, green and blue components of both gradient ends.
        shadowColors = new int[]{Color.argb(0xEF, start, middle, end), Color.argb(0, start, middle, end)};
        invalidate();
    }

    public void invalidateWheel() {
        invalidate();
    }

    private int getItemHeight() {
        // Measures the current adapter row with its width capped at the view width (at least 1
        // before layout) and an unconstrained height. With no adapter, no rows or a zero result,
        // it falls back to 40 dp, for example 80 px at density 2. Once the value is non-zero it is
        // kept.
        if (itemHeight == 0) {
            View probe = viewAdapter == null || viewAdapter.getItemsCount() == 0 ? null
                    : viewAdapter.getItem(currentItem, null, itemsLayout);
            if (probe != null) {
                probe.measure(MeasureSpec.makeMeasureSpec(Math.max(getWidth(), 1), MeasureSpec.AT_MOST),
                        MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
                itemHeight = probe.getMeasuredHeight();
            }
            if (itemHeight <= 0) {
                itemHeight = (int) (DEF_ITEM_HEIGHT_DP * getResources().getDisplayMetrics().density);
            }
        }
        return itemHeight;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        // An unspecified width becomes 80 dp. The height asks for visibleItems rows plus padding,
        // for example 5 × 80 px = 400 px, and resolveSize trims that to what the parent allows.
        if (MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.UNSPECIFIED) {
            width = (int) (80 * getResources().getDisplayMetrics().density);
        }
        int desired = getItemHeight() * visibleItems + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(width, resolveSize(desired, heightMeasureSpec));
    }

    /** Adapter index shown at the row offset from the current item, or -1 for none. */
    private int indexAt(int offset) {
        int count = viewAdapter == null ? 0 : viewAdapter.getItemsCount();
        if (count == 0) {
            return -1;
        }
        // Cyclic example with 10 items and current item 1: offset -3 gives -2, the remainder stays
        // -2, and adding 10 yields 8.
        int index = currentItem + offset;
        if (isCyclic) {
            index %= count;
            if (index < 0) {
                index += count;
            }
            return index;
        }
        return index >= 0 && index < count ? index : -1;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int h = getItemHeight();
        // Top of the centre row: with a height of 400 and rows of 80 it is 160.
        int centerTop = (getHeight() - h) / 2;
        // One row beyond the visible half is drawn on each side (offsets -3 to 3 for 5 visible
        // rows), so rows sliding in during a drag are already painted.
        int half = visibleItems / 2 + 1;
        if (viewAdapter != null) {
            for (int offset = -half; offset <= half; offset++) {
                int index = indexAt(offset);
                if (index < 0) {
                    continue;
                }
                // A fresh view is requested for each row on every draw, with no convertView, then
                // measured and laid out at exactly the view width and row height.
                View item = viewAdapter.getItem(index, null, itemsLayout);
                if (item == null) {
                    continue;
                }
                item.measure(MeasureSpec.makeMeasureSpec(getWidth(), MeasureSpec.EXACTLY),
                        MeasureSpec.makeMeasureSpec(h, MeasureSpec.EXACTLY));
                item.layout(0, 0, getWidth(), h);
                canvas.save();
                canvas.translate(0, centerTop + offset * h + scrollingOffset);
                item.draw(canvas);
                canvas.restore();
            }
        }
        // Lines around the centre row, then the fades at both edges.
        canvas.drawLine(0, centerTop, getWidth(), centerTop, linePaint);
        canvas.drawLine(0, centerTop + h, getWidth(), centerTop + h, linePaint);
        // The fades fill the space above and below the centre row and are kept at least 1 px tall.
        int fade = Math.max(1, centerTop);
        shadowPaint.setShader(new LinearGradient(0, 0, 0, fade, shadowColors[0], shadowColors[1], Shader.TileMode.CLAMP));
        canvas.drawRect(0, 0, getWidth(), fade, shadowPaint);
        shadowPaint.setShader(new LinearGradient(0, getHeight(), 0, getHeight() - fade, shadowColors[0], shadowColors[1], Shader.TileMode.CLAMP));
        canvas.drawRect(0, getHeight() - fade, getWidth(), getHeight(), shadowPaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Touches are still consumed while the wheel is disabled or empty; they are just ignored.
        if (!isEnabled() || viewAdapter == null || viewAdapter.getItemsCount() == 0) {
            return true;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastTouchY = event.getY();
                dragging = false;
                if (getParent() != null) {
                    // Keeps scrolling parents from taking over a gesture that started on the
                    // wheel.
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                return true;
            case MotionEvent.ACTION_MOVE:
                dragging = true;
                // Only the change since the previous event is added; stepByOffset then turns whole
                // rows into item changes.
                scrollingOffset += (int) (event.getY() - lastTouchY);
                lastTouchY = event.getY();
                stepByOffset();
                invalidate();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (!dragging && event.getActionMasked() == MotionEvent.ACTION_UP) {
                    // A tap above or below the centre row moves to the tapped row.
                    int h = getItemHeight();
                    // Finds the tapped row relative to the centre row. With a height of 400 and
                    // rows of 80, a tap at y=50 gives floor(-110/80) = -2, two rows up.
                    int rows = (int) Math.floor((event.getY() - (getHeight() - h) / 2f) / h);
                    if (rows != 0) {
                        int target = indexAt(rows);
                        if (target >= 0) {
                            setCurrentItem(target);
                        }
                    }
                } else {
                    // Settle on the nearest row.
                    int h = getItemHeight();
                    // More than half a row of leftover offset moves one more row, against the
                    // drag's sign: a wheel pulled down moves to the previous item.
                    if (Math.abs(scrollingOffset) > h / 2) {
                        moveBy(scrollingOffset > 0 ? -1 : 1);
                    }
                }
                scrollingOffset = 0;
                dragging = false;
                invalidate();
                return true;
            default:
                return true;
        }
    }

    /** Moves the current item while the drag has passed whole rows. */
    private void stepByOffset() {
        int h = getItemHeight();
        // Example with rows of 80: an offset of 170 moves back two items and leaves 10. When the
        // end of a non-cyclic wheel stops a move, the offset is dropped so rows can't be dragged
        // past it.
        while (scrollingOffset >= h) {
            if (!moveBy(-1)) {
                scrollingOffset = 0;
                return;
            }
            scrollingOffset -= h;
        }
        while (scrollingOffset <= -h) {
            if (!moveBy(1)) {
                scrollingOffset = 0;
                return;
            }
            scrollingOffset += h;
        }
    }

    private boolean moveBy(int rows) {
        int target = indexAt(rows);
        if (target < 0) {
            return false;
        }
        // setCurrentItem zeroes scrollingOffset, so the offset is saved and restored for
        // stepByOffset's arithmetic. A false result means indexAt found no row there.
        int keep = scrollingOffset;
        setCurrentItem(target);
        scrollingOffset = keep;
        return true;
    }
}
