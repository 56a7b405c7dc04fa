/*
 * AppCompatButton that can swap its label for a spinning arc. setStatus(1) saves the text, clears
 * it and starts an endlessly repeating 0-to-360 animator whose updates store the angle and redraw;
 * setStatus(2) cancels the animator and restores the text. While loading, onDraw draws a
 * translucent circle plus a 160-degree arc rotated by the current angle.
 */
package cn.brarotia.hf.securitycenter.widget;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.support.v7.widget.AppCompatButton;
import android.util.AttributeSet;
import android.view.animation.LinearInterpolator;

import cn.brarotia.hf.securitycenter.R;
import cn.brarotia.hf.securitycenter.util.DensityUtils;

public class LoadingButton extends AppCompatButton {
    private float centerX;
    private float centerY;
    private float radius;
    private Paint backgroundPaint;
    private Paint strokePaint;
    private CharSequence savedText;
    private ValueAnimator spinAnimator;
    private boolean loading;
    private final RectF arcBounds;
    private int animatedAngle;
    /**
     * This default of 800 is overwritten in the constructor, where lb_duration falls back to 1000
     * ms per turn.
     */
    private int duration = 800;

    public LoadingButton(Context context) {
        this(context, null);
    }

    private void updateArcBounds() {
        // The bounds are computed only once, at the first loading draw; a zero height marks them
        // as not yet set, so later size changes do not move them.
        if (arcBounds.height() != 0) return;
        int h = getWidth();
        int v = getHeight();
        centerX = 0.5f * h;
        centerY = 0.5f * v;
        // radius is positive when lb_radius or its 10dp default applied. The fallback takes half
        // the smaller padded side: for example, width 200, height 80 and vertical padding 10 on
        // each side give 0.5 * 60 = 30.
        if (radius > 0) {
            float r = radius;
            arcBounds.set(centerX - r, centerY - r, centerX + r, centerY + r);
        } else {
            radius = 0.5f * (h < v
                    ? (h - getPaddingLeft() - getPaddingRight())
                    : v - getPaddingTop() - getPaddingBottom());
            float r = radius;
            arcBounds.set(centerX - r, centerY - r, centerX + r, centerY + r);
        }
    }

    private void startLoading() {
        // A running animator returns early, so repeated start calls neither restart it nor
        // overwrite savedText with the empty label.
        if (spinAnimator == null) {
            spinAnimator = ValueAnimator.ofInt(0, 360);
        } else if (spinAnimator.isRunning()) {
            return;
        }
        spinAnimator.cancel();
        spinAnimator.setDuration(duration);
        spinAnimator.setRepeatCount(-1);
        spinAnimator.setInterpolator(new LinearInterpolator());
        spinAnimator.addUpdateListener(animation -> {
            animatedAngle = (Integer) animation.getAnimatedValue();
            invalidate();
        });
        spinAnimator.start();
        // The label is saved before being cleared so that stopLoading can put it back.
        savedText = getText();
        setText("");
        loading = true;
    }

    private void stopLoading() {
        if (spinAnimator != null) {
            spinAnimator.cancel();
        }
        loading = false;
        // Without an earlier start, savedText is null and the button shows empty text.
        setText(savedText);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (spinAnimator != null) {
            spinAnimator.cancel();  //View脱离窗口时停止动画
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (loading) {
            updateArcBounds();
            canvas.drawCircle(centerX, centerY, radius, backgroundPaint);
            // Rotating the canvas about the centre turns the fixed 0-to-160-degree arc; the circle
            // is drawn before the rotation.
            canvas.rotate(animatedAngle, centerX, centerY);
            canvas.drawArc(arcBounds, 0, 160, false, strokePaint);
        }
    }

    /**
     * Other status values change nothing.
     */
    public void setStatus(int status) {
        if (status == 1) {
            startLoading();
        } else if (status == 2) {
            stopLoading();
        }
    }

    public LoadingButton(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LoadingButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray buttonAttrs = context.obtainStyledAttributes(attrs, R.styleable.LoadingButton, defStyleAttr, 0);
        duration = buttonAttrs.getInt(R.styleable.LoadingButton_lb_duration, 1000);
        int color = buttonAttrs.getColor(R.styleable.LoadingButton_lb_strokeColor, Color.rgb(255, 255, 255));   //画圆的颜色
        radius = buttonAttrs.getDimension(R.styleable.LoadingButton_lb_radius, DensityUtils.dp2px(getContext(), 10));   //设置圆的最后的半径
        float strokeWidth = buttonAttrs.getDimension(R.styleable.LoadingButton_lb_strokeWidth, 10);   //所绘圆的线条宽度
        buttonAttrs.recycle();

        strokePaint = new Paint();
        strokePaint.setAntiAlias(true);
        strokePaint.setStyle(Paint.Style.STROKE);
        strokePaint.setColor(color);
        strokePaint.setStrokeWidth(strokeWidth);

        backgroundPaint = new Paint();
        backgroundPaint.setAntiAlias(true);
        backgroundPaint.setStyle(Paint.Style.STROKE);
        backgroundPaint.setColor(color);
        backgroundPaint.setAlpha(180);
        backgroundPaint.setStrokeWidth(strokeWidth * 0.9f);

        arcBounds = new RectF();
    }
}
