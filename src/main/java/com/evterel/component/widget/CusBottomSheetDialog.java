/*
 * Each onStart finds the design library's sheet container, clears its background and sets its
 * behavior to STATE_EXPANDED. This repeats every time the dialog is shown, so tall content opens
 * in full rather than at peek height.
 */
package com.evterel.component.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.support.annotation.NonNull;
import android.support.design.widget.BottomSheetBehavior;
import android.support.design.widget.BottomSheetDialog;
import android.view.View;

/**
 * Bottom sheet that opens fully expanded on a transparent sheet background, so the content's own
 * (rounded) background shows.
 */
public class CusBottomSheetDialog extends BottomSheetDialog {

    public CusBottomSheetDialog(@NonNull Context context) {
        super(context);
    }

    public CusBottomSheetDialog(@NonNull Context context, int theme) {
        super(context, theme);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // The container is looked up by the support design library's id. If it is absent, nothing
        // changes and the sheet keeps its default look.
        View sheet = findViewById(android.support.design.R.id.design_bottom_sheet);
        if (sheet != null) {
            sheet.setBackground(new ColorDrawable(Color.TRANSPARENT));
            BottomSheetBehavior.from(sheet).setState(BottomSheetBehavior.STATE_EXPANDED);
        }
    }
}
