/*
 * Custom view that draws five stars as filled paths, coloured up to the current mark and grey
 * after it. Touch events map the finger's x position to a whole-star mark through setStarMark.
 * setStarMark clamps the mark, redraws, and notifies the listener only when the value changes.
 * onMeasure asks for stars about 30dp tall with spacing, and onDraw splits the padded width into
 * five equal cells.
 */
package com.evterel.component.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * Row of STAR_COUNT stars. Touching or dragging sets the mark to the star under the finger (whole
 * stars, never below the minimum mark) and reports each change.
 */
public class RatingBar extends View {

    public interface OnStarChangeListener {
        void onStarChange(float mark);
    }

    private static final int STAR_COUNT = 5;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path star = new Path();
    /**
     * Lower bound for the mark. setMinMark raises the current mark to it without calling the
     * listener.
     */
    private int minMark = 0;
    private float starMark = 0;
    private OnStarChangeListener listener;

    public RatingBar(Context context) {
        this(context, null);
    }

    public RatingBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RatingBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setClickable(true);
    }

    public void setMinMark(int minMark) {
        this.minMark = minMark;
        if (starMark < minMark) {
            starMark = minMark;
            invalidate();
        }
    }

    public void setStarMark(float mark) {
        // Clamps to [minMark, STAR_COUNT]: 7 becomes 5, and -1 with minMark 1 becomes 1. The
        // inequality check stops repeated MOVE events over the same star from firing the listener
        // again.
        float m = Math.max(minMark, Math.min(STAR_COUNT, mark));
        if (m != starMark) {
            starMark = m;
            invalidate();
            if (listener != null) {
                listener.onStarChange(starMark);
            }
        }
    }

    public float getStarMark() {
        return starMark;
    }

    public void setOnStarChangeListener(OnStarChangeListener listener) {
        this.listener = listener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
            case MotionEvent.ACTION_UP:
                int w = getWidth() - getPaddingLeft() - getPaddingRight();
                // Before layout, or when padding takes all the width, there is no cell width to
                // divide by, so the event is consumed and the mark is left unchanged.
                if (w <= 0) {
                    return true;
                }
                float x = event.getX() - getPaddingLeft();
                // Ceiling of x over the cell width gives the star under the finger. With w 500
                // each cell is 100, so x 250 gives 3. An x of 0 or less gives 0 or below and is
                // raised to minMark.
                setStarMark((float) Math.ceil(x / (w / (float) STAR_COUNT)));
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        float density = getResources().getDisplayMetrics().density;
        int desiredH = (int) (30 * density) + getPaddingTop() + getPaddingBottom();
        // Allows five 30dp stars plus 30% spacing each; at density 2 that is 30*2*5*1.3 = 390 px
        // before padding.
        int desiredW = (int) (30 * density * STAR_COUNT * 1.3f) + getPaddingLeft() + getPaddingRight();
        setMeasuredDimension(resolveSize(desiredW, widthMeasureSpec), resolveSize(desiredH, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int w = getWidth() - getPaddingLeft() - getPaddingRight();
        int h = getHeight() - getPaddingTop() - getPaddingBottom();
        float cell = w / (float) STAR_COUNT;
        // Radius is 45% of the smaller of cell width and height, so each star stays inside its
        // cell.
        float r = Math.min(cell, h) * 0.45f;
        for (int i = 0; i < STAR_COUNT; i++) {
            float cx = getPaddingLeft() + cell * i + cell / 2;
            float cy = getPaddingTop() + h / 2f;
            buildStar(cx, cy, r);
            // Compares the index with the raw mark, so a fractional mark set through setStarMark,
            // such as 2.5, fills three stars.
            paint.setColor(i < starMark ? Color.parseColor("#FFB300") : Color.parseColor("#DDDDDD"));
            canvas.drawPath(star, paint);
        }
    }

    private void buildStar(float cx, float cy, float r) {
        star.reset();
        for (int i = 0; i < 10; i++) {
            // Ten vertices 36 degrees apart, starting straight up at -90 degrees and alternating
            // between radius r and 0.45r, trace a five-pointed star.
            double angle = Math.PI / 5 * i - Math.PI / 2;
            float rr = i % 2 == 0 ? r : r * 0.45f;
            float x = (float) (cx + rr * Math.cos(angle));
            float y = (float) (cy + rr * Math.sin(angle));
            if (i == 0) {
                star.moveTo(x, y);
            } else {
                star.lineTo(x, y);
            }
        }
        star.close();
    }
}
