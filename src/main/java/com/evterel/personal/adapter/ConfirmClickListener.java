/*
 * Click handler for the dialog's confirm button: it asks the dialog's adapter to delete the
 * dialog's order, then dismisses the dialog.
 */
package com.evterel.personal.adapter;

import android.view.View;

class ConfirmClickListener implements View.OnClickListener {
    final DeleteConfirmDialog dialog;

    ConfirmClickListener(DeleteConfirmDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.adapter.deleteOrder2(dialog.orderId);
        dialog.dismiss();
    }
}
