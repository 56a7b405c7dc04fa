/*
 * Click handler that only dismisses the DeleteConfirmDialog it holds, leaving the order untouched.
 */
package com.evterel.personal.adapter;

import android.view.View;

class CancelClickListener implements View.OnClickListener {
    final DeleteConfirmDialog dialog;

    CancelClickListener(DeleteConfirmDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
