/*
 * Clickable text span that opens WebActivity with a title string resource and an article name when
 * tapped. It draws in the paint's link colour with the underline turned off.
 */
package com.evterel.component.widget;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.StringRes;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import com.evterel.component.activity.WebActivity;

/**
 * Link to an article page (agreement, privacy policy) drawn without an underline.
 */
public class NoUnderLineSpan extends ClickableSpan {

    private final Context context;
    private final String articleName;
    private final int title;

    public NoUnderLineSpan(Context context, String articleName, @StringRes int title) {
        this.context = context;
        this.articleName = articleName;
        this.title = title;
    }

    @Override
    public void onClick(@NonNull View widget) {
        WebActivity.goWebActivity(context, title, articleName);
    }

    @Override
    public void updateDrawState(@NonNull TextPaint ds) {
        // Keeps the usual link colour but, unlike ClickableSpan's default drawing, shows no
        // underline.
        ds.setColor(ds.linkColor);
        ds.setUnderlineText(false);
    }
}
