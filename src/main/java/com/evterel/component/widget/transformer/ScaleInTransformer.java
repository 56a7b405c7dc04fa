/*
 * Scales each pager page by its distance from the centre and moves its pivot, so that shrunk
 * neighbours stay pressed against the current page.
 */
package com.evterel.component.widget.transformer;

import android.support.v4.view.ViewPager;
import android.view.View;

/**
 * Pages beside the current one are shrunk (to MIN_SCALE at one page away) and scaled back to full
 * size as they move to the centre.
 */
public class ScaleInTransformer implements ViewPager.PageTransformer {

    private static final float MIN_SCALE = 0.85f;

    @Override
    public void transformPage(View page, float position) {
        int width = page.getWidth();
        int height = page.getHeight();
        page.setPivotY(height / 2f);
        page.setPivotX(width / 2f);
        // More than one page to the left, a page is held at MIN_SCALE with its pivot on its right
        // edge; the last branch mirrors this for pages beyond the right.
        if (position < -1) {
            page.setScaleX(MIN_SCALE);
            page.setScaleY(MIN_SCALE);
            page.setPivotX(width);
        } else if (position <= 1) {
            // The scale falls linearly with distance: position 0 gives 1, ±0.5 gives 0.925 and ±1
            // gives 0.85.
            float scale = MIN_SCALE + (1 - MIN_SCALE) * (1 - Math.abs(position));
            page.setScaleX(scale);
            page.setScaleY(scale);
            // Pages on the left shrink towards their right edge, pages on the right towards their left.
            page.setPivotX(position < 0 ? width * (0.5f + 0.5f * -position) : width * 0.5f * (1 - position));
        } else {
            page.setPivotX(0);
            page.setScaleX(MIN_SCALE);
            page.setScaleY(MIN_SCALE);
        }
    }
}
