/*
 * Glide target that stores the loaded share image in the dialog's package-visible thumbnail field;
 * if the load never completes the field is left as it was, and the share methods then substitute a
 * bundled drawable.
 */
package com.evterel.common.widget;

import android.graphics.Bitmap;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;

class ShareBitmapTarget extends SimpleTarget<Bitmap> {

    final ShareDialog shareDialog;

    ShareBitmapTarget(ShareDialog shareDialog) {
        this.shareDialog = shareDialog;
    }

    @Override
    public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
        shareDialog.thumbnail = resource;
    }
}
