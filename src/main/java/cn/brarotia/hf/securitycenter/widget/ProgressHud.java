/*
 * Dialog showing an animated spinner and an optional message, created through its nested builder.
 * The builder collects title, message, cancelable flag and dismiss listener. build then inflates
 * progress_hud into a dialog with the ProgressHUD style, hides the message view when the text is
 * null or empty, centres the window and sets a light 0.2 dim. The spinner's frame animation starts
 * whenever window focus changes.
 */
package cn.brarotia.hf.securitycenter.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.AnimationDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import cn.brarotia.hf.securitycenter.R;

public class ProgressHud extends Dialog {

    public ProgressHud(Context context, int theme) {
        super(context, theme);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        // This requires the progress_hud content to be set and the spinnerImageView background to
        // be an AnimationDrawable; otherwise the lookup or cast fails. Calling start on an
        // animation that is already running has no effect.
        ImageView imageView = (ImageView) findViewById(R.id.spinnerImageView);
        AnimationDrawable spinner = (AnimationDrawable) imageView.getBackground();
        spinner.start();
    }

    /**
     * Builds a custom progress dialog
     */
    public static class ProgressHudBuilder {
        private String title;
        private String message;
        private DialogInterface.OnDismissListener dismissListener;
        private boolean cancelable;
        private Context context;

        public ProgressHudBuilder(Context context) {
            this.context = context;
        }

        /**
         * The display message for this progress dialog
         */
        public ProgressHudBuilder setMessage(String message) {
            this.message = message;
            return this;
        }

        public ProgressHudBuilder setTitle(String title) {
            this.title = title;
            return this;
        }

        public ProgressHudBuilder setOnDismissListener(OnDismissListener onDismissListener) {
            this.dismissListener = onDismissListener;
            return this;
        }

        public ProgressHudBuilder setCancelable(boolean cancelable) {
            this.cancelable = cancelable;
            return this;
        }

        public ProgressHud build() {
            ProgressHud dialog = new ProgressHud(this.context, R.style.ProgressHUD);
            if (TextUtils.isEmpty(title)) {
                dialog.setTitle("");
            }
            dialog.setContentView(R.layout.progress_hud);

            if (this.message == null || this.message.length() == 0) {
                ((TextView) dialog.findViewById(R.id.message)).setVisibility(View.GONE);
            } else {
                TextView txt = (TextView) dialog.findViewById(R.id.message);
                txt.setText(this.message);
            }

            dialog.setCancelable(this.cancelable);
            dialog.setOnDismissListener(this.dismissListener);
            // The attributes object is changed in place and then passed back through
            // setAttributes, so the window applies both the gravity and the dim amount.
            dialog.getWindow().getAttributes().gravity = Gravity.CENTER;
            WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
            lp.dimAmount = 0.2f;
            dialog.getWindow().setAttributes(lp);

            return dialog;
        }

    }
}
