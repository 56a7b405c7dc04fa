/*
 * Handler that shows a wait dialog on message 1 and hides it on message 2, so callers on any
 * thread can drive a dialog that lives on the thread this handler was created on. When the dialog
 * closes, through message 2 or through the user when it is cancelable, the supplied listener's
 * onProgressDismiss runs.
 */
package com.evterel.component.network;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.evterel.component.R;
import com.evterel.component.widget.ProgressHudDialog;

public class ProgressDialogHandler extends Handler {

    private Context context;
    private boolean cancelable;
    private ProgressHudDialog dialog;
    private ProgressDismissListener dismissListener;

    public ProgressDialogHandler(Context context, boolean cancelable, ProgressDismissListener dismissListener)
    {
        this.context = context;
        this.cancelable = cancelable;
        this.dismissListener = dismissListener;
    }

    private void showDialog()
    {
        ProgressHudDialog.Builder builder = new ProgressHudDialog.Builder(context);
        builder.setTitle("");
        builder.setMessage(context.getString(R.string.wait));
        builder.setCancelable(cancelable);
        builder.setOnDismissListener(di -> dismissListener.onProgressDismiss());
        dialog = builder.create();
        if (!dialog.isShowing()) {
            // An activity that is already finishing gets no dialog, so no window is attached to a
            // closing screen.
            if (context != null && context instanceof Activity) {
                if (!(((Activity) context).isFinishing())) {
                    dialog.show();
                }
            } else {
                dialog.show();
            }
        }

    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        // Message codes other than 1 and 2 are ignored.
        switch (msg.what) {
            case 1:
                showDialog();
                break;

            case 2:
                dismissDialog();
                break;
        }
    }

    private void dismissDialog() {
        // Does nothing if message 1 never built a dialog or the dialog is already hidden.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }
}
