/*
 * Bottom-sheet dialog that swaps in ViewPagerBottomSheetBehavior after each setContentView.
 * Because the swap keeps none of the replaced behaviour's callbacks, it adds its own callback that
 * cancels the dialog when the sheet is hidden.
 */
package com.garvoza.dzbus.view;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.design.widget.BottomSheetBehavior;
import android.support.design.widget.BottomSheetDialog;
import android.view.View;
import android.view.ViewGroup;

import com.garvoza.dzbus.R;

/**
 * Bottom-sheet dialog whose sheet uses {@link ViewPagerBottomSheetBehavior}; swiping the sheet
 * away cancels the dialog as with the plain dialog.
 */
public class ViewPagerBottomSheetDialog extends BottomSheetDialog {

    public ViewPagerBottomSheetDialog(@NonNull Context context, int theme) {
        super(context, theme);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        // Installed after the base call so the sheet container already exists when it is looked
        // up.
        installBehavior();
    }

    @Override
    public void setContentView(int layoutResId) {
        super.setContentView(layoutResId);
        installBehavior();
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        installBehavior();
    }

    private void installBehavior() {
        // If the container is not found, the dialog keeps its existing behaviour.
        View sheet = getDelegate().findViewById(R.id.design_bottom_sheet);
        if (sheet == null) {
            return;
        }
        ViewPagerBottomSheetBehavior<View> behavior = ViewPagerBottomSheetBehavior.from(sheet);
        // The sheet must be hideable to reach STATE_HIDDEN, which is the state the callback below
        // cancels on.
        behavior.setHideable(true);
        // A new callback is needed because the replaced behaviour's callback did not move to the
        // new behaviour.
        behavior.setBottomSheetCallback(new BottomSheetBehavior.BottomSheetCallback() {
            @Override
            public void onStateChanged(@NonNull View bottomSheet, int newState) {
                if (newState == BottomSheetBehavior.STATE_HIDDEN) {
                    cancel();
                }
            }

            @Override
            public void onSlide(@NonNull View bottomSheet, float slideOffset) {
            }
        });
    }
}
