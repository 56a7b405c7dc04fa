/*
 * Bottom sheet dialog that shows the view it is given and, when shown, stops the user from swiping
 * the sheet away.
 */
package com.garvoza.pinche.widget;

import android.content.Context;
import android.support.design.widget.BottomSheetBehavior;
import android.support.design.widget.BottomSheetDialog;
import android.view.View;

public class BottomListDialog extends BottomSheetDialog {

    private View view;

    protected BottomListDialog(Context context, View view) {
        super(context);
        this.view = view;
        setContentView(view);
    }

    @Override
    public void show() {
        // The sheet behaviour belongs to the content view's parent, which exists only after
        // setContentView has run in the constructor.
        BottomSheetBehavior bottomSheetBehavior = BottomSheetBehavior.from(((View) (view.getParent())));
        bottomSheetBehavior.setHideable(false);
        super.show();
    }

    public interface OnSelectListener {
        void onSelect(int position);
    }
}
