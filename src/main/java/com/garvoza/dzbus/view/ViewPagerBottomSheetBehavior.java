/*
 * Bottom-sheet behaviour that remembers its sheet view and can force a new layout pass of it, so
 * that after a ViewPager page change the base behaviour looks up its scrolling child again. from()
 * returns the behaviour already on a CoordinatorLayout child, or replaces whatever is there with a
 * new one.
 */
package com.garvoza.dzbus.view;

import android.content.Context;
import android.support.design.widget.BottomSheetBehavior;
import android.support.design.widget.CoordinatorLayout;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

/**
 * Bottom-sheet behaviour for sheets that hold a ViewPager (after the open-source
 * "ViewPagerBottomSheet" idea): when the page changes, {@link #invalidateScrollingChild()} makes the behaviour look up
 * the scrolling child again, so the visible page's list scrolls instead of the sheet.
 */
public class ViewPagerBottomSheetBehavior<V extends View> extends BottomSheetBehavior<V> {

    private View sheet;

    public ViewPagerBottomSheetBehavior() {
        super();
    }

    public ViewPagerBottomSheetBehavior(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onLayoutChild(CoordinatorLayout parent, V child, int layoutDirection) {
        // The laid-out sheet is kept so invalidateScrollingChild has a view to request layout on.
        sheet = child;
        return super.onLayoutChild(parent, child, layoutDirection);
    }

    /**
     * The base behaviour picks its scrolling child on each layout, so a
     * new layout pass of the sheet re-reads it for the page now shown.
     */
    public void invalidateScrollingChild() {
        if (sheet != null) {
            sheet.requestLayout();
        }
    }

    /** The behaviour of a sheet view; installs one when the view has another behaviour. */
    @SuppressWarnings("unchecked")
    public static <V extends View> ViewPagerBottomSheetBehavior<V> from(V view) {
        ViewGroup.LayoutParams params = view.getLayoutParams();
        if (!(params instanceof CoordinatorLayout.LayoutParams)) {
            // Only a child of a CoordinatorLayout can carry a behaviour, so any other view is
            // rejected.
            throw new IllegalArgumentException("The view is not a child of CoordinatorLayout");
        }
        CoordinatorLayout.LayoutParams lp = (CoordinatorLayout.LayoutParams) params;
        CoordinatorLayout.Behavior behavior = lp.getBehavior();
        if (behavior instanceof ViewPagerBottomSheetBehavior) {
            return (ViewPagerBottomSheetBehavior<V>) behavior;
        }
        // Only the hideable flag is copied from a replaced bottom-sheet behaviour; its other
        // settings and its callback are not carried over.
        ViewPagerBottomSheetBehavior<V> own = new ViewPagerBottomSheetBehavior<>();
        if (behavior instanceof BottomSheetBehavior) {
            own.setHideable(((BottomSheetBehavior) behavior).isHideable());
        }
        lp.setBehavior(own);
        // Set here so invalidateScrollingChild works even before the first layout pass.
        own.sheet = view;
        return own;
    }
}
