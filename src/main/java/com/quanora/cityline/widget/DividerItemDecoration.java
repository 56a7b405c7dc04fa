/*
 * Draws grid lines between RecyclerView items using the theme's listDivider drawable.
 * getItemOffsets reserves room to the right of and below each item, and onDraw then paints a
 * horizontal strip under each visible child and a vertical strip to its right. The drawable is
 * loaded lazily per thread by ensureDivider, and every method that reads it calls ensureDivider
 * first. isLastRow and isLastColumn use the layout manager's span count and orientation to decide
 * which of the two gaps an item gets.
 */
package com.quanora.cityline.widget;

import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.View;

public class DividerItemDecoration extends RecyclerView.ItemDecoration {
    /**
     * Holds one divider per thread; it stays empty until ensureDivider fills it from the parent's
     * context.
     */
    private ThreadLocal<Drawable> divider = new ThreadLocal<Drawable>();

    // Builds the listDivider attribute array; the result is never stored
    static {
        (new int[1])[0] = android.R.attr.listDivider;
    }

    /**
     * Paints the strip below each visible child. The strip covers the child's width plus its side
     * margins, extended right by one divider width so it also fills the corner where it meets the
     * vertical strip.
     */
    public void drawHorizontal(Canvas canvas, RecyclerView parent) {
        ensureDivider(parent);
        int childCount = parent.getChildCount();
        for (int i = 0; i < childCount; i++) {
            final View child = parent.getChildAt(i);
            final RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            final int left = child.getLeft() - params.leftMargin;
            final int right = child.getRight() + params.rightMargin+divider.get().getIntrinsicWidth();
            // Starts just below the child's bottom margin, matching the bottom gap reserved in
            // getItemOffsets.
            final int top = child.getBottom() + params.bottomMargin;
            final int bottom = top + divider.get().getIntrinsicHeight();
            divider.get().setBounds(left, top, right, bottom);
            divider.get().draw(canvas);
        }
    }

    /**
     * Paints the strip to the right of each visible child, as tall as the child plus its top and
     * bottom margins and one divider width wide.
     */
    public void drawVertical(Canvas canvas, RecyclerView parent) {
        ensureDivider(parent);
        final int childCount = parent.getChildCount();
        for (int i = 0; i < childCount; i++) {
            final View child = parent.getChildAt(i);

            final RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            final int top = child.getTop() - params.topMargin;
            final int bottom = child.getBottom() + params.bottomMargin;
            final int left = child.getRight() + params.rightMargin;
            final int right = left + divider.get().getIntrinsicWidth();

            divider.get().setBounds(left, top, right, bottom);
            divider.get().draw(canvas);
        }
    }

    /**
     * Returns the span count for grid and staggered-grid layout managers and -1 for any other
     * manager. With -1, neither isLastRow nor isLastColumn reaches its modulo code, because both
     * check the manager type first.
     */
    private int getSpanCount2(RecyclerView parent) {
        // 列数
        int spanCount = -1;
        RecyclerView.LayoutManager layoutManager = parent.getLayoutManager();
        if (layoutManager instanceof GridLayoutManager) {

            spanCount = ((GridLayoutManager) layoutManager).getSpanCount();
        } else if (layoutManager instanceof StaggeredGridLayoutManager) {
            spanCount = ((StaggeredGridLayoutManager) layoutManager)
                    .getSpanCount();
        }
        return spanCount;
    }

    /**
     * Decides whether the item at pos should get no bottom gap.
     */
    private boolean isLastRow(RecyclerView parent, int pos, int spanCount,
                              int childCount) {
        RecyclerView.LayoutManager layoutManager = parent.getLayoutManager();
        if (layoutManager instanceof GridLayoutManager) {
            // Rounds the item count down to whole rows. For 10 items in 3 spans that gives 9, so
            // only position 9, alone in the partial last row, counts as last.
            childCount = childCount - childCount % spanCount;
            if (pos >= childCount)// 如果是最后一行，则不需要绘制底部
                return true;
        } else if (layoutManager instanceof StaggeredGridLayoutManager) {
            // Vertical staggered grids use the same rounding as GridLayoutManager. Horizontal ones
            // treat spans as rows, so positions where pos + 1 is a multiple of spanCount (2, 5, 8
            // with 3 spans) are in the bottom row.
            int orientation = ((StaggeredGridLayoutManager) layoutManager)
                    .getOrientation();
            // StaggeredGridLayoutManager 且纵向滚动
            if (orientation == StaggeredGridLayoutManager.VERTICAL) {
                childCount = childCount - childCount % spanCount;
                // 如果是最后一行，则不需要绘制底部
                if (pos >= childCount)
                    return true;
            } else {
                // 如果是最后一行，则不需要绘制底部
                if ((pos + 1) % spanCount == 0) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * 判断是否是最后一列
     */
    private boolean isLastColumn(RecyclerView parent, int pos, int spanCount,
                                 int childCount) {
        // Mirrors isLastRow with the axes swapped. In a grid or vertical staggered grid, positions
        // 2, 5, 8 with 3 spans end a row; in a horizontal staggered grid, the rounded-down item
        // count marks the final column.
        RecyclerView.LayoutManager layoutManager = parent.getLayoutManager();
        if (layoutManager instanceof GridLayoutManager) {
            // 如果是最后一列，则不需要绘制右边
            if ((pos + 1) % spanCount == 0) {
                return true;
            }
        } else if (layoutManager instanceof StaggeredGridLayoutManager) {
            int orientation = ((StaggeredGridLayoutManager) layoutManager)
                    .getOrientation();
            if (orientation == StaggeredGridLayoutManager.VERTICAL) {
                if ((pos + 1) % spanCount == 0) {
                    return true;
                }
            } else {
                childCount = childCount - childCount % spanCount;
                // 如果是最后一行的话，则不需要绘制右边
                if (pos >= childCount)
                    return true;
            }
        }
        return false;
    }

    /**
     * Loads the drawable only when this thread has none yet, and recycles the attribute array
     * right after reading index 0.
     */
    private void ensureDivider(RecyclerView parent) {
        if (divider.get() == null) {
            final TypedArray a = parent.getContext().obtainStyledAttributes(new int[]{android.R.attr.listDivider});
            divider.set(a.getDrawable(0));
            a.recycle();
        }
    }

    /**
     * Uses the adapter's full item count, not the visible child count, so the row and column
     * checks refer to positions in the whole data set. A last-row item keeps only its right gap
     * and a last-column item only its bottom gap. Every other item gets both, and so does every
     * item under a plain list layout manager.
     */
    @Override
    public void getItemOffsets(Rect outRect, int itemPosition, RecyclerView parent) {
        ensureDivider(parent);
        int spanCount = getSpanCount2(parent);
        int childCount = parent.getAdapter().getItemCount();
        if (isLastRow(parent, itemPosition, spanCount, childCount))// 如果是最后一行，则不需要绘制底部
        {
            outRect.set(0, 0, divider.get().getIntrinsicWidth(), 0);
        } else if (isLastColumn(parent, itemPosition, spanCount, childCount))// 如果是最后一列，则不需要绘制右边
        {
            outRect.set(0, 0, 0, divider.get().getIntrinsicHeight());
        } else {
            outRect.set(0, 0, divider.get().getIntrinsicWidth(), divider.get()
                    .getIntrinsicHeight());
        }
    }

    /**
     * Horizontal strips are painted before vertical ones, and both passes walk only the currently
     * attached children.
     */
    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        drawHorizontal(c, parent);
        drawVertical(c, parent);
    }
}
