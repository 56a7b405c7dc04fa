/*
 * A titleless dialog on a transparent window, so only the inflated layout's own background is
 * seen. Subclasses bind views in initView, and callers may tag each instance with a numeric id.
 */
package com.evterel.component.widget;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.support.annotation.LayoutRes;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;

/**
 * Dialog around one content layout. The layout is inflated and handed to initView in the
 * constructor, so a subclass can use its views (and the caller can fill them) before show().
 * The dialog id lets a queue of dialogs tell which one was dismissed.
 */
public abstract class CommonDialog extends Dialog {

    /**
     * Stays 0 until setDialogId is called.
     */
    private long dialogId;

    private final View contentView;

    public CommonDialog(@NonNull Context context, @LayoutRes int layoutId) {
        super(context);
        // requestWindowFeature must come before setContentView, or the platform throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // The layout is inflated without a parent, so the root's layout_width and layout_height
        // attributes are not applied.
        contentView = LayoutInflater.from(context).inflate(layoutId, null);
        // initView runs inside this constructor, before a subclass's field initializers. A
        // subclass must not rely on its own fields being set there.
        initView(contentView);
        setContentView(contentView);
        if (getWindow() != null) {
            getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
    }

    /**
     * Binds the views of the content layout.
     */
    public abstract void initView(View view);

    public View getContentView() {
        return contentView;
    }

    public long getDialogId() {
        return dialogId;
    }

    public void setDialogId(long dialogId) {
        this.dialogId = dialogId;
    }
}
