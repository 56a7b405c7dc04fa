/*
 * Wraps a CusBottomSheetDialog that cannot be cancelled around a caller's view. The constructor
 * runs the subclass's initContent on that view before making it the dialog content, and show and
 * dismiss forward to the dialog.
 */
package com.evterel.component.widget;

import android.content.Context;
import android.view.View;

public abstract class BottomSheetHelper {

    private CusBottomSheetDialog dialog;

    public BottomSheetHelper(Context context, View contentView) {
        dialog = new CusBottomSheetDialog(context);
        dialog.setCancelable(false);
        initContent(contentView);
        dialog.setContentView(contentView);
    }

    public abstract void initContent(View contentView);

    public void dismiss() {
        dialog.dismiss();
    }

    public void show() {
        dialog.show();
    }
}
