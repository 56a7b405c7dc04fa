/*
 * Draws a filled, horizontally centered bar whose width grows from nothing to the full view width
 * and shrinks back in an endless loop. A ValueAnimator started in the constructor moves progress
 * from 0 to 1 and back, and each update stores the value and invalidates the view so that onDraw
 * redraws at that width. Duration and color come from the HLoadView attributes. The animation is
 * cancelled when the view is detached or hidden, and restarted when it becomes visible again.
 */
package com.evterel.component.widget;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AccelerateInterpolator;

import com.evterel.component.R;

public class HLoadView extends View{

    private final Paint paint;

    private ValueAnimator animator;

    private float progress;

    public HLoadView(Context context) {
        this(context, null);
    }

    public HLoadView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HLoadView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.HLoadView,
                defStyleAttr, 0);
        // The default is 4000 ms for each 0-to-1 or 1-to-0 pass, and the color falls back to the
        // parsed default.
        int duration = typedArray.getInt(R.styleable.HLoadView_hlv_duration, 4000);
        int color = typedArray.getColor(R.styleable.HLoadView_hlv_color, Color.parseColor("#232323"));
        typedArray.recycle();

        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(color);

        startAnimator(duration, 0f, 1f);
    }

    private void startAnimator(int duration, float... values) {
        // An existing animator is reused, and then the passed values are not applied. Only the
        // constructor calls this method.
        if (animator == null)
            animator = ValueAnimator.ofFloat(values);
        animator.cancel();
        animator.setDuration(duration);
        animator.setRepeatCount(ValueAnimator.INFINITE);
        animator.setRepeatMode(ValueAnimator.REVERSE);
        animator.setInterpolator(new AccelerateInterpolator());
        animator.addUpdateListener(animation -> {
            progress = (float) animation.getAnimatedValue();
            invalidate();
        });
        animator.start();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (animator != null)
            animator.cancel();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int width = getWidth();
        int height = getHeight();

        // hs is the inset on each side. Width 200 and progress 0.25 give hs 75, so the rect spans
        // 75 to 125, a centered bar 50 px wide.
        float hs = (width - progress * width) * 0.5f;
        canvas.drawRect(hs, 0, width - hs, height, paint);
    }

    @Override
    protected void onVisibilityChanged(@NonNull View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        if (animator == null)
            return;
        if (visibility != VISIBLE) {
            animator.cancel();
        } else if (!animator.isRunning()) {
            animator.start();
        }
    }

}
