/*
 * Adds 10 dp gaps between the items of a RecyclerView grid. The horizontal gap depends on the
 * column, found from the adapter position and spanCount, and every row after the first gets a top
 * gap.
 */
package com.evterel.component.widget;

import android.content.Context;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.evterel.component.utils.DensityUtil;

/**
 *列表Item间距管理
 */
public class EvaDecoration extends RecyclerView.ItemDecoration{

    private Context context;

    private int spanCount = 0;


    public EvaDecoration(Context context,int spanCount) {
        this.context = context;
        this.spanCount = spanCount;
    }


    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);

        // True only for positions that are multiples of spanCount. With spanCount 2, position 0
        // gets a right gap and position 1 gets a left gap. With spanCount 1 this is never true,
        // and a spanCount of 0 throws ArithmeticException.
        if ((parent.getChildAdapterPosition(view) + 1) % spanCount == 1) {
            outRect.left = 0;
            outRect.right = DensityUtil.dp2px(context, 10);
        } else {
            outRect.right = 0;
            outRect.left = DensityUtil.dp2px(context, 10);
        }
        if (parent.getChildAdapterPosition(view) / spanCount < 1) {
            outRect.top = 0;
            outRect.bottom = 0;
        } else {
            outRect.top = DensityUtil.dp2px(context, 10);
            outRect.bottom = 0;
        }
    }
}
