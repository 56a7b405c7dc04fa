/*
 * Builds a centered, lightly dimmed loading dialog with an animated spinner image. The Builder
 * stores the message, dismiss listener and cancelable flag. create applies them to a dialog styled
 * with ProgressHUD and using the progress_hud layout. The dialog starts the spinner's frame
 * animation whenever its window focus changes.
 */
package com.evterel.component.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.AnimationDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.evterel.component.R;
import com.evterel.component.utils.StringUtils;

public class ProgressHudDialog extends Dialog {

    public ProgressHudDialog(Context context, int theme) {
        super(context, theme);
    }

    /**
     * Runs on both gain and loss of focus. It requires the background of spinnerImageView to be an
     * AnimationDrawable.
     */
    public void onWindowFocusChanged(boolean hasFocus) {
        ImageView imageView = (ImageView) findViewById(R.id.spinnerImageView);
        AnimationDrawable spinner = (AnimationDrawable) imageView.getBackground();
        spinner.start();
    }

    public static class Builder {

        private Context context;

        private String message;
        private String title;
        private DialogInterface.OnDismissListener dismissListener;
        /**
         * Defaults to false, so a dialog built without calling setCancelable cannot be dismissed
         * with the back key.
         */
        private boolean cancelable;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setMessage(String message) {
            this.message = message;
            return this;
        }

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        public Builder setOnDismissListener(DialogInterface.OnDismissListener listener) {
            this.dismissListener = listener;
            return this;
        }

        public Builder setCancelable(boolean cancelable) {
            this.cancelable = cancelable;
            return this;
        }

        public ProgressHudDialog create() {
            final ProgressHudDialog dialog = new ProgressHudDialog(context, R.style.ProgressHUD);

            if (StringUtils.isNotBlank(title)) {
                dialog.setTitle("");
            }
            // The content must be set before the findViewById calls below, or the message view
            // could not be found.
            dialog.setContentView(R.layout.progress_hud);
            // 设置提示内容改变
            if (message == null || message.length() == 0) {
                // A null or empty message hides the label completely instead of showing an empty
                // line.
                dialog.findViewById(R.id.message).setVisibility(View.GONE);
            } else {
                TextView txt = dialog.findViewById(R.id.message);
                txt.setText(message);
            }
            dialog.setCancelable(cancelable);
            dialog.setOnDismissListener(dismissListener);
            dialog.getWindow().getAttributes().gravity = Gravity.CENTER;
            // A dim amount of 0.2 darkens what lies behind the dialog only slightly. The
            // attributes are written back with setAttributes so the window applies them.
            WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
            lp.dimAmount = .2f;
            dialog.getWindow().setAttributes(lp);

            return dialog;
        }
    }
}
