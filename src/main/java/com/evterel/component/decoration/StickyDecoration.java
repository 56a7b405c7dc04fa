/*
 * Draws grouped section headers in a RecyclerView whose adapter must implement StickyAdapter, with
 * consecutive rows grouped by equal group tags. getItemOffsets reserves a header-height gap above
 * the first row of each group and a divider-height gap above the other rows. onDraw calls
 * drawHeader for the divider-height strip above each row that does not start a group. onDrawOver
 * paints headers over the items and pins the first visible row's header to the top. Subclasses set
 * both heights through the setters and do the painting in the two abstract draw methods.
 */
package com.evterel.component.decoration;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;

public abstract class StickyDecoration<T extends Sticky> extends RecyclerView.ItemDecoration {

    /**
     * top花费的高度（text+divider）
     */
    private int headerHeight;

    /**
     * 分割线的高度
     */
    private int dividerHeight;

    /**
     * 设置top花费的高度（text+divider）
     */
    protected void setHeaderHeight(int headerHeight) {
        this.headerHeight = headerHeight;
    }

    /**
     * 设置分割线的高度
     */
    protected void setDividerHeight(int dividerHeight) {
        this.dividerHeight = dividerHeight;
    }

    /**
     * 判断同一组的起始
     */
    private boolean isStartOfGroup(StickyAdapter adapter, int pos) {
        if (pos == 0) {
            return true;
        } else {
            Sticky beforeSticky = adapter.getSticky(pos);
            Sticky afterSticky = adapter.getSticky(pos - 1);
            return afterSticky == null || !TextUtils.equals(beforeSticky.groupTag(), afterSticky.groupTag());
        }
    }

    /**
     * 判断同一组的结尾
     */
    private boolean isEndOfGroup(StickyAdapter adapter, int pos) {
        Sticky beforeSticky = adapter.getSticky(pos);
        Sticky afterSticky = adapter.getSticky(pos + 1);
        return afterSticky == null || !TextUtils.equals(afterSticky.groupTag(), beforeSticky.groupTag());
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        checkAdapter(parent);
        final StickyAdapter adapter = (StickyAdapter) parent.getAdapter();
        final int pos = parent.getChildAdapterPosition(view);
        // Rows without sticky data get the default offsets, so no gap is reserved for them.
        if (adapter.getSticky(pos) == null) {
            super.getItemOffsets(outRect, view, parent, state);
        } else {
            if (isStartOfGroup(adapter, pos)) {
                outRect.top = headerHeight;
            } else {
                outRect.top = dividerHeight;
            }

        }
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        checkAdapter(parent);
        final StickyAdapter adapter = (StickyAdapter) parent.getAdapter();
        final int childCount = parent.getChildCount();
        final int left = parent.getPaddingLeft();
        final int right = parent.getWidth() - parent.getPaddingRight();
        for (int i = 0; i < childCount; i++) {
            View view = parent.getChildAt(i);
            int pos = parent.getChildAdapterPosition(view);
            Sticky sticky = adapter.getSticky(pos);
            //如果sticky数据不存在||该item是否为一个group的开始
            if (sticky == null || isStartOfGroup(adapter, pos)) {
                super.onDraw(c, parent, state);
            } else {
                drawHeader(c, (T) sticky, left, view.getTop() - dividerHeight, right, view.getTop());
            }

        }
    }

    @Override
    public void onDrawOver(Canvas c, RecyclerView parent, RecyclerView.State state) {
        checkAdapter(parent);
        final StickyAdapter adapter = (StickyAdapter) parent.getAdapter();
        final int childCount = parent.getChildCount();
        int left, right, top, bottom;
        left = parent.getPaddingLeft();
        right = parent.getWidth() - parent.getPaddingRight();
        for (int i = 0; i < childCount; i++) {
            View view = parent.getChildAt(i);
            int pos = parent.getChildAdapterPosition(view);
            Sticky sticky = adapter.getSticky(pos);
            if (sticky == null) {
                super.onDrawOver(c, parent, state);
            } else {
                if (i == 0) {
                    //第一个item，并且是分组的结尾，缓慢移动并且推出
                    if (isEndOfGroup(adapter, pos)) {
                        // Example with headerHeight 40: a view bottom of 100 keeps top at 0, but a
                        // bottom of 30 gives top -10. The header then slides up as the last row of
                        // its group scrolls away, and the next header pushes it out.
                        top = Math.min(view.getBottom() - headerHeight, 0);
                    } else {
                        top = 0;
                    }
                    drawHeaderOver(c, (T) sticky, left, top, right, top + headerHeight);
                } else {
                    // Among the other visible rows, only the first row of a group gets a header,
                    // drawn in the gap that getItemOffsets reserved directly above it.
                    if (isStartOfGroup(adapter, pos)) {
                        top = view.getTop() - headerHeight;
                        bottom = view.getTop();
                        drawHeaderOver(c, (T) sticky, left, top, right, bottom);
                    } else {
                        super.onDrawOver(c, parent, state);
                    }
                }
            }
        }
    }

    private void checkAdapter(RecyclerView parent) {
        // A null adapter also fails this test, so every callback throws before the cast.
        if (!(parent.getAdapter() instanceof StickyAdapter)) {
            throw new ClassCastException("adapter must implements StickyAdapter");
        }
    }


    /**
     * 绘制重叠的头部
     *
     * @param c      可直接调用drawXXX()
     * @param sticky at this position
     */
    protected abstract void drawHeaderOver(Canvas c, T sticky, float left, float top, float right, float bottom);

    /**
     * 绘制头部
     *
     * @param c      可直接调用drawXXX()
     * @param sticky 对应position的sticky
     */
    protected abstract void drawHeader(Canvas c, T sticky, float left, float top, float right, float bottom);

}
