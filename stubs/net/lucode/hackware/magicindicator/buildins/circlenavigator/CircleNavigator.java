// Stand-in for MagicIndicator's net.lucode.hackware.magicindicator.buildins.circlenavigator.CircleNavigator:
// a row of circle outlines, the one of the selected page filled.
package net.lucode.hackware.magicindicator.buildins.circlenavigator;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;

import net.lucode.hackware.magicindicator.abs.IPagerNavigator;

public class CircleNavigator extends View implements IPagerNavigator {
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int mRadius;
    private int mCircleColor = 0xFFFFFFFF;
    private int mStrokeWidth;
    private int mCircleSpacing;
    private int mCurrentIndex;
    private int mTotalCount;

    public CircleNavigator(Context context) {
        super(context);
        float density = context.getResources().getDisplayMetrics().density;
        mRadius = (int) (3 * density + 0.5f);
        mCircleSpacing = (int) (8 * density + 0.5f);
        mStrokeWidth = Math.max(1, (int) (density + 0.5f));
    }

    public void setCircleCount(int count) {
        mTotalCount = count;
        if (mCurrentIndex >= count) {
            mCurrentIndex = Math.max(0, count - 1);
        }
        requestLayout();
        invalidate();
    }

    public void setCircleColor(int circleColor) {
        mCircleColor = circleColor;
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = mTotalCount == 0 ? 0
                : mTotalCount * mRadius * 2 + (mTotalCount - 1) * mCircleSpacing + mStrokeWidth * 2 + getPaddingLeft() + getPaddingRight();
        int height = mRadius * 2 + mStrokeWidth * 2 + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        mPaint.setColor(mCircleColor);
        mPaint.setStrokeWidth(mStrokeWidth);
        float content = mTotalCount * mRadius * 2 + Math.max(0, mTotalCount - 1) * mCircleSpacing;
        float startX = (getWidth() - content) / 2f + mRadius;
        float cy = getHeight() / 2f;
        for (int i = 0; i < mTotalCount; i++) {
            mPaint.setStyle(i == mCurrentIndex ? Paint.Style.FILL : Paint.Style.STROKE);
            canvas.drawCircle(startX + i * (mRadius * 2 + mCircleSpacing), cy, mRadius, mPaint);
        }
    }

    /**
     * Empty here, so the filled circle jumps only when a page is selected; the library's
     * CircleNavigator by default slides it between circles as the scroll offset grows.
     */
    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    /**
     * Unlike the library, which keeps the position as given, this stub wraps it into the circle
     * count and does nothing while the count is zero.
     */
    @Override
    public void onPageSelected(int position) {
        if (mTotalCount == 0) {
            return;
        }
        mCurrentIndex = ((position % mTotalCount) + mTotalCount) % mTotalCount;
        invalidate();
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    public void onAttachToMagicIndicator() {
    }

    @Override
    public void onDetachFromMagicIndicator() {
    }

    @Override
    public void notifyDataSetChanged() {
        requestLayout();
        invalidate();
    }
}
