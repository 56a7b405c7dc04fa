/*
 * Wraps an AlertDialog made by MsgDialog.Builder, which keeps the title, the message and each
 * button's text and listener until create. A button is added only when its text is set, and the
 * title only when it is not null. Each click dismisses first and then calls the listener, which
 * may be null. show and dismiss check isShowing, so a repeated call does nothing, and showDialog
 * and dismissDialog just call them.
 */
package com.evterel.component.widget;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

/**
 * A title/message dialog with up to two buttons. A button click closes the dialog, then runs its
 * listener.
 */
public class MsgDialog {

    /**
     * A listener with no arguments, so callers need not handle the DialogInterface or which button
     * was pressed.
     */
    public interface OnClickListener {
        void onClick();
    }

    private final AlertDialog dialog;

    private MsgDialog(AlertDialog dialog) {
        this.dialog = dialog;
    }

    /**
     * Covers both back-key cancelling and touches outside the dialog, and returns this for
     * chaining after create.
     */
    public MsgDialog cancelable(boolean cancelable) {
        dialog.setCancelable(cancelable);
        dialog.setCanceledOnTouchOutside(cancelable);
        return this;
    }

    public void showDialog() {
        show();
    }

    public void dismissDialog() {
        dismiss();
    }

    public void show() {
        if (!dialog.isShowing()) {
            dialog.show();
        }
    }

    public void dismiss() {
        if (dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    public boolean isShowing() {
        return dialog.isShowing();
    }

    /**
     * Gives direct access to the AlertDialog for settings this class does not wrap.
     */
    public AlertDialog getDialog() {
        return dialog;
    }

    public static class Builder {
        private final Context context;
        private String title;
        private String message;
        private String positiveText;
        private String negativeText;
        private OnClickListener positiveListener;
        private OnClickListener negativeListener;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        public Builder setMessage(String message) {
            this.message = message;
            return this;
        }

        public Builder setPositiveButton(String text, OnClickListener listener) {
            this.positiveText = text;
            this.positiveListener = listener;
            return this;
        }

        public Builder setNegativeButton(String text, OnClickListener listener) {
            this.negativeText = text;
            this.negativeListener = listener;
            return this;
        }

        /**
         * Each call builds a new AlertDialog from the current settings, so calling create twice
         * gives two independent dialogs.
         */
        public MsgDialog create() {
            AlertDialog.Builder builder = new AlertDialog.Builder(context);
            if (title != null) {
                builder.setTitle(title);
            }
            // The message is set unconditionally, including when it is null.
            builder.setMessage(message);
            if (positiveText != null) {
                // A listener given with null text is dropped, because its button is never added.
                builder.setPositiveButton(positiveText, click(positiveListener));
            }
            if (negativeText != null) {
                builder.setNegativeButton(negativeText, click(negativeListener));
            }
            return new MsgDialog(builder.create());
        }

        private static DialogInterface.OnClickListener click(final OnClickListener listener) {
            return (d, which) -> {
                // Dismissal comes before the callback, so the listener always runs with this
                // dialog already closing.
                d.dismiss();
                if (listener != null) {
                    listener.onClick();
                }
            };
        }
    }
}
