/*
 * Handler that shows or dismisses a waiting dialog in response to two message codes, so callers
 * can post dialog changes to the thread whose looper it was created on. Each show message builds a
 * fresh ProgressHud with the wait text and the given cancelable flag, and that dialog's dismiss
 * callback forwards to the listener. Dismiss messages close only the most recently built dialog,
 * and only if it is showing.
 */
package cn.brarotia.hf.securitycenter.network;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Message;

import cn.brarotia.hf.securitycenter.R;
import cn.brarotia.hf.securitycenter.widget.ProgressHud;

public class ProgressHandler extends Handler {
    public static final int SHOW_PROGRESS_DIALOG = 1;
    public static final int DISMISS_PROGRESS_DIALOG = 2;
    private ProgressHud progressDialog;
    private Context context;
    private boolean cancelable;
    private ProgressDismissListener dismissListener;

    public ProgressHandler(Context context, boolean cancelable, ProgressDismissListener dismissListener) {
        super();
        this.context = context;
        this.cancelable = cancelable;
        this.dismissListener = dismissListener;
    }

    private void dismissDialog() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    private void showDialog() {
        ProgressHud.ProgressHudBuilder builder = new ProgressHud.ProgressHudBuilder(context);
        builder.setTitle("");
        builder.setMessage(context.getString(R.string.wait));
        builder.setCancelable(cancelable);
        // dismissListener is called without a null check whenever the dialog closes, including
        // when the user cancels it.
        builder.setOnDismissListener(dialog -> dismissListener.onProgressDismiss());
        progressDialog = builder.build();
        if (progressDialog != null && !progressDialog.isShowing()) {
            // The dialog is built but not shown when the context is an Activity that is finishing;
            // contexts that are not Activities skip this check.
            if (context != null && context instanceof Activity) {
                if (((Activity) context).isFinishing()) {
                    return;
                }
            }
            progressDialog.show();
        }
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        // Message codes other than these two are ignored.
        switch (msg.what) {
            /**显示对话框*/
            case SHOW_PROGRESS_DIALOG:
                showDialog();
                break;
            /**隐藏对话框*/
            case DISMISS_PROGRESS_DIALOG:
                dismissDialog();
                break;
        }
    }
}
