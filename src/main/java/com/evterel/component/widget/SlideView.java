/*
 * A slide-to-confirm control: a slider bitmap is dragged right across mask text that carries a
 * moving light band. A Handler loop shifts the text's gradient every 50 ms, and touching the view
 * stops that loop. onTouchEvent follows a drag that began on the slider, fading the text as the
 * slider moves. On release, an animation either carries the slider to the end and calls
 * SlideListener.onDone, or returns it to the start and restarts the shimmer. onMeasure
 * recalculates the slide range from the measured width, overriding the values read from
 * attributes.
 */
package com.evterel.component.widget;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Shader;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Interpolator;

import com.evterel.component.R;

public class SlideView extends View {

  public interface SlideListener {
    void onDone();
  }

  /**
   * 蒙版文字
   */
  private String maskText;
  /**
   * 蒙版文字大小
   */
  private int maskTextSize;
  /**
   * 蒙版文字X坐标
   */
  private int maskTextX;
  /**
   * 蒙版文字Y坐标
   */
  private int maskTextY;
  /**
   * 默认的滑块图片
   */
  private int sliderResId;
  /**
   * 滑块左外边距
   */
  private int sliderLeft;
  /**
   * 滑块上外边距
   */
  private int sliderTop;
  /**
   * 滑块高度
   */
  private int sliderHeight;
  /**
   * 滑块宽度
   */
  private int sliderWidth;
  private Bitmap sliderBitmap;
  /**
   * 渐变色数组
   */
  private int[] gradientColors;
  /**
   * 渐变色
   */
  private LinearGradient gradient;
  /**
   * 滑块滑动距离
   */
  private int slidableLength;
  /**
   * 滑块生效滑动距离
   */
  private int effectiveLength;
  /**
   * 滑块生效滑动速度
   */
  private float effectiveVelocity;
  private int maxFlingVelocity;
  /**
   * 每次的位移
   */
  private int offset;
  private Paint paint;
  /**
   * 滑块
   */
  private Rect sliderRect;
  private Matrix matrix;
  /**
   * 按下坐标与当前触摸X坐标
   */
  private float downX, downY, touchX;
  /**
   * 滑块偏移量
   */
  private float slideOffset;


  private float density; //屏幕密度
  private VelocityTracker velocityTracker;
  private Interpolator interpolator;
  private ValueAnimator animator;
  private SlideListener slideListener;

  /**
   * Shimmer loop: each message translates the gradient by offset, redraws and posts the next
   * message. offset grows by 5*density per tick, e.g. 10 px every 50 ms at density 2, and wraps to
   * 0 once it passes slidableLength.
   */
  private Handler handler = new Handler(){
    @Override
    public void handleMessage(Message msg) {
      super.handleMessage(msg);
      if (msg.what == 1) {
        matrix.setTranslate(offset, 0);
        gradient.setLocalMatrix(matrix);
        invalidate();
        offset = (int) (offset + density * 5.0f);
        if (offset > slidableLength) {
          offset = 0;
        }
        handler.sendEmptyMessageDelayed(1, 50);
      }
    }
  };

  public SlideView(Context context, AttributeSet attributeSet) {
    super(context, attributeSet);
    maxFlingVelocity = ViewConfiguration.get(context).getScaledMaximumFlingVelocity(); //最大滑动速度
    interpolator = new AccelerateDecelerateInterpolator();
    density = getResources().getDisplayMetrics().density; //显示密度
    setClickable(true);
    setFocusable(true);
    setFocusableInTouchMode(true);
    TypedArray array = context.obtainStyledAttributes(attributeSet, R.styleable.SlideView);
    //mask text
    maskText = array.getString(R.styleable.SlideView_maskText);
    if (maskText == null) {
      maskText = "";
    }
    maskTextSize = array.getDimensionPixelSize(R.styleable.SlideView_maskTextSize, (int) getResources().getDimension(R.dimen.mask_text_size));
    maskTextX = array.getDimensionPixelSize(R.styleable.SlideView_maskTextMarginLeft, (int) getResources().getDimension(R.dimen.mask_text_margin_left));
    maskTextY = array.getDimensionPixelSize(R.styleable.SlideView_maskTextMarginTop, (int) getResources().getDimension(R.dimen.mask_text_margin_top));
    //slider
    sliderResId = array.getResourceId(R.styleable.SlideView_slider, com.evterel.component.R.mipmap.slider);
    sliderLeft = array.getDimensionPixelSize(R.styleable.SlideView_sliderMarginLeft, (int) getResources().getDimension(R.dimen.slider_margin_left));
    sliderTop = array.getDimensionPixelSize(R.styleable.SlideView_sliderMarginTop, (int) getResources().getDimension(R.dimen.slider_margin_top));
    sliderHeight = array.getDimensionPixelSize(R.styleable.SlideView_sliderHeight, (int) getResources().getDimension(R.dimen.slider_height));
    sliderWidth = array.getDimensionPixelSize(R.styleable.SlideView_sliderWidth, (int) getResources().getDimension(R.dimen.slider_width));
    sliderBitmap = loadSliderBitmap(getResources(), sliderResId, sliderWidth, sliderHeight);
    // The hit area stays at the slider's resting position. Dragging does not move it, so touches
    // are matched against where the drag started.
    sliderRect = new Rect(sliderLeft, sliderTop, sliderLeft + sliderBitmap.getWidth(), sliderTop + sliderBitmap.getHeight());
    slidableLength = array.getDimensionPixelSize(R.styleable.SlideView_slidableLength, (int) getResources().getDimension(R.dimen.slidable_length));
    effectiveLength = array.getDimensionPixelSize(R.styleable.SlideView_effectiveLength, (int) getResources().getDimension(R.dimen.effective_length));
    effectiveVelocity = array.getDimensionPixelSize(R.styleable.SlideView_effectiveVelocity, (int) getResources().getDimension(R.dimen.effective_velocity));
    array.recycle(); //回收
    //texture
    int alpha = 255;
    gradientColors = new int[]{Color.argb(alpha, 120, 120, 120), Color.argb(alpha, 120, 120, 120), Color.argb(alpha, 255, 255, 255)};
    // The band is 100*density px wide. Mirror tiling repeats it across the whole text, grey for
    // the first 70% and brightening to white at the edge.
    gradient = new LinearGradient(0, 0, 100 * density, 0, gradientColors, new float[]{0, 0.7f, 1}, Shader.TileMode.MIRROR);
    offset = 0;
    paint = new Paint();
    matrix = new Matrix();
    paint.setTextSize(maskTextSize);
    // The shimmer starts at construction and stops when a touch goes down or the view is detached.
    handler.sendEmptyMessageDelayed(1, 50);
  }

  @Override
  protected void onAttachedToWindow() {
    super.onAttachedToWindow();
    // Removing pending messages first keeps a single loop running. A second chain would double the
    // shimmer speed.
    handler.removeMessages(1);
    handler.sendEmptyMessageDelayed(1, 50);
  }

  @Override
  protected void onDetachedFromWindow() {
    handler.removeMessages(1);
    super.onDetachedFromWindow();
  }

  @Override
  protected void onDraw(Canvas canvas) {
    super.onDraw(canvas);
    paint.setShader(gradient);
    //绘制蒙版文字和滑块
    canvas.drawText(maskText, maskTextX, maskTextY, paint);
    // Only the bitmap moves with slideOffset. The text stays put and is faded through the paint's
    // alpha.
    canvas.drawBitmap(sliderBitmap, sliderLeft + slideOffset, sliderTop, null);
  }

  @Override
  protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
    super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    int width = MeasureSpec.getSize(widthMeasureSpec);
    // Replaces the attribute values: e.g. width 600 with a 100 px slider gives slidableLength 500
    // and effectiveLength 300, i.e. 60% of the range.
    slidableLength = width - sliderBitmap.getWidth();
    effectiveLength = (int) (0.6 * slidableLength);
    Paint p = new Paint(Paint.ANTI_ALIAS_FLAG);
    p.setColor(0xffffffff);
    p.setTextSize(maskTextSize);
    float width2 = p.measureText(maskText);
    // Centres the mask text horizontally in the measured width, overriding the margin attribute.
    maskTextX = (int) ((width - width2) * 0.5);
  }

  @Override
  public boolean onTouchEvent(MotionEvent event) {
    // DOWN is always processed to record the start point. Later events are handled only if that
    // start point lay inside the slider's resting rectangle, so drags starting elsewhere leave the
    // slider alone.
    if (event.getAction() == MotionEvent.ACTION_DOWN || sliderRect.contains((int) downX, (int) downY)) {
      trackVelocity(event);
      switch (event.getAction()) {
        case MotionEvent.ACTION_DOWN:
          downX = event.getX();
          downY = event.getY();
          touchX = downX;
          handler.removeMessages(1);
          break;
        case MotionEvent.ACTION_MOVE:
          touchX = event.getX();
          if (touchX > downX) {
            // Text fades as the slider advances, e.g. at density 2 the alpha drops from 255 to 0
            // after about 170 px.
            int alpha = (int) ((255 - (touchX - downX) * 3 / density));
            if (alpha > 1) {
              paint.setAlpha(alpha);
            } else {
              paint.setAlpha(0);
            }
            // Clamps the slider at the end of its range. Leftward drags pin it at 0.
            if (touchX - downX > slidableLength) {
              touchX = downX + slidableLength;
              slideOffset = slidableLength;
            } else {
              slideOffset = (int) (touchX - downX);
            }
          } else {
            touchX = downX;
            slideOffset = 0;
          }
          invalidate();
          break;
        case MotionEvent.ACTION_UP:
        case MotionEvent.ACTION_CANCEL:
          // Velocity in px per second, capped at the platform's maximum fling speed.
          velocityTracker.computeCurrentVelocity(1000, maxFlingVelocity);
          float velocityX = velocityTracker.getXVelocity();
          // Completes if the slider passed effectiveLength or was flung faster than
          // effectiveVelocity. Otherwise it springs back to 0 and the shimmer resumes.
          if (touchX - downX > effectiveLength || velocityX > effectiveVelocity) {
            animateSlide(touchX - downX, slidableLength, velocityX, true);
          } else {
            animateSlide(touchX - downX, 0, velocityX, false);
            handler.sendEmptyMessageDelayed(1, 50);
          }
          recycleVelocityTracker();
          break;
      }
    } else {
      // Drags that started off the slider still had the shimmer stopped on DOWN, so it is
      // restarted when that gesture ends.
      if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
        handler.sendEmptyMessageDelayed(1, 50);
      }
    }
    return super.onTouchEvent(event);
  }

  public void setSlideListener(SlideListener slideListener) {
    this.slideListener = slideListener;
  }

  /**
   * No invalidate or remeasure here, so the new text and its centring appear only on a later draw
   * and measure.
   */
  public void setText(String text) {
    this.maskText = text;
  }

  /**
   * Decodes the resource and returns a copy scaled with filtering to exactly outWidth by
   * outHeight. sliderBitmap briefly holds the unscaled decode, and the constructor then replaces
   * it with the returned copy.
   */
  public Bitmap loadSliderBitmap(Resources resources, int id, int outWidth, int outHeight) {
    BitmapFactory.Options options = new BitmapFactory.Options();
    options.outHeight = outHeight;
    options.outWidth = outWidth;
    sliderBitmap = BitmapFactory.decodeResource(resources, id, options);
    return Bitmap.createScaledBitmap(sliderBitmap, outWidth, outHeight, true);
  }

  private void animateSlide(float startX, float endX, float velocityX, boolean done) {
    // Velocity is floored at effectiveVelocity, so slow or leftward releases still get a finite,
    // positive duration.
    if (velocityX < effectiveVelocity) {
      velocityX = effectiveVelocity;
    }
    // Duration in ms is distance over speed, e.g. 200 px at 1000 px/s gives 200 ms.
    int duration = (int) (1000 * Math.abs(endX - startX) / velocityX); //动画时长
    animator = ValueAnimator.ofFloat(startX, endX);
    animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
      @Override
      public void onAnimationUpdate(ValueAnimator animation) {
        slideOffset = (Float) animation.getAnimatedValue();
        // Applies the same fade formula as dragging, so the text comes back as the slider returns.
        int alpha = (int) (255 - (slideOffset * 3 / density));
        if (alpha > 1) {
          paint.setAlpha(alpha);
        } else {
          paint.setAlpha(0);
        }
        invalidate();
      }
    });
    animator.setDuration(duration);
    animator.setInterpolator(this.interpolator);
    // Only a completing slide gets the end listener. onDone fires when the animation finishes, not
    // on release.
    if (done) {
      animator.addListener(new Animator.AnimatorListener() {

        @Override
        public void onAnimationStart(Animator animation) {
        }

        @Override
        public void onAnimationRepeat(Animator animation) {
        }

        @Override
        public void onAnimationEnd(Animator animation) {
          if (slideListener != null) {
            slideListener.onDone();
          }
        }

        @Override
        public void onAnimationCancel(Animator animation) {
        }
      });
    }
    animator.start();
  }

  private void trackVelocity(MotionEvent event) {
    // Created lazily on the first tracked event and released after UP or CANCEL, so each gesture
    // starts with a fresh tracker.
    if (velocityTracker == null) {
      velocityTracker = VelocityTracker.obtain();
    }
    velocityTracker.addMovement(event);
  }

  private void recycleVelocityTracker() {
    if (velocityTracker != null) {
      velocityTracker.recycle();
      velocityTracker = null;
    }
  }

}
