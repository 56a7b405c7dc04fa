/*
 * Adds vertical spacing to RecyclerView grid items so that two rows share roughly half the display
 * height less a 45 dp strip. Each item is measured without constraints, and the space left after
 * two item heights is split into three equal gaps. First-row items get a gap above and below;
 * later rows get one only below.
 */
package com.evterel.common.widget;

import android.content.Context;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.evterel.component.utils.DensityUtil;

public class BusinessDecoration extends RecyclerView.ItemDecoration {

    private int spanCount = 0;
    private Context context;

    public BusinessDecoration(Context context , int spanCount) {
        this.context = context;
        this.spanCount = spanCount;

    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        view.measure(View.MeasureSpec.makeMeasureSpec(0,View.MeasureSpec.UNSPECIFIED),
                View.MeasureSpec.makeMeasureSpec(0,View.MeasureSpec.UNSPECIFIED));
        int viewHeight = view.getMeasuredHeight();
        // Example: display height 1920, 45 dp = 135 px at density 3, item height 200:
        // ((1920-135)/10*5 - 400)/3 = (890 - 400)/3 = 163 px, with integer division dropping
        // remainders at each step.
        int offH = ((DensityUtil.getDisplayHeight(context) - DensityUtil.dp2px(context , 45))/10 * 5 - 2 * viewHeight)/3;
        int position = parent.getChildAdapterPosition(view);
        // position / spanCount is the row index, so only row 0 receives top spacing; a spanCount
        // of 0 makes this division throw ArithmeticException.
        if (position / spanCount < 1){
            outRect.top = offH;
            outRect.bottom = offH;
        } else {
            outRect.top = 0;
            outRect.bottom = offH;
        }
    }
}
