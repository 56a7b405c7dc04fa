/*
 * Implements a slide-to-unlock bar. The user drags the slider container to the right; releasing it
 * past a fraction of this view's width animates it to the far end and reports an unlock, while
 * releasing earlier or a cancelled gesture animates it back. Styling comes from the
 * SlideToUnlockView attributes, which readAttributes reads before initViews inflates the layout
 * and applies them. During a drag the container moves by shifting its margins, while the snap
 * animations move it through translationX, so its visible offset is the left margin plus the
 * translation. The CallBack receives drag progress through onSlide and the result through
 * onUnlocked. The unlocked flag makes the slider ignore new touches until scrollToLeft clears it.
 */
package com.evterel.component.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import anim.view.helper.ViewProperties;

import com.evterel.component.R;
import com.evterel.component.utils.DensityUtil;
import com.evterel.component.utils.Log;
import com.github.florent37.viewanimator.AnimationBuilder;
import com.github.florent37.viewanimator.AnimationListener;
import com.github.florent37.viewanimator.ViewAnimator;

public class CustomSlideToUnlockView extends RelativeLayout {

    /**
     * 当前已滑动的距离。
     */
    private int slidedDistance;
    /**
     * 手指x坐标。
     */
    private int lastX;
    /**
     * Raw screen x of the ACTION_DOWN. slidedDistance is measured from this point, while lastX
     * moves forward with each applied move.
     */
    private int touchDownX;
    /**
     * 滑动指定距离，则为解锁成功。px。
     */
    private static int unlockDistance = 600;
    /**
     * 上下文对象
     */
    protected Context context;
    /**
     * 滑块部分的父容器
     */
    private RelativeLayout slideLayout;
    /**
     * 滑块图标
     */
    private ImageView slideImage;
    /**
     * 滑块图标宽度。单位px
     */
    private int slideImageWidth;
    /**
     * 滑块图标资源id
     */
    private int slideImageResId;
    /**
     * Icon shown after unlocking. It is -1 when the attribute is absent, and only ids above 0 are
     * applied.
     */
    private int slideImageResIdAfter;
    /**
     * 滑块父容器的背景资源id
     */
    private int sliderBackgroundResId;
    /**
     * 未滑动时默认提示文本
     */
    private String hintText;
    /**
     * 提示inner文本
     */
    private TextView hintView;
    /**
     * 提示文本字体大小
     */
    private int hintTextSize;
    /**
     * 提示文本字体颜色
     */
    private int hintTextColor;
    private CallBack callBack;
    /**
     * Set when the right snap finishes, after which ACTION_DOWN is refused. scrollToLeft is the
     * only place that clears it.
     */
    private boolean unlocked;
    /**
     * Static, like unlockDistance, so every instance shares the value most recently read by any
     * instance. onTouch multiplies it by the view width to get unlockDistance.
     */
    private static float slideThreshold = 0.5f;

    /**
     * No attribute set is given here, so readAttributes applies the attribute defaults: a 60 dp
     * icon, size 25 white hint text, and no images.
     */
    public CustomSlideToUnlockView(Context context) {
        super(context);
        this.context = context;
        readAttributes(context.obtainStyledAttributes(null, R.styleable.SlideToUnlockView));
        initViews();
    }

    public CustomSlideToUnlockView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        this.context = context;
        readAttributes(context.obtainStyledAttributes(attributeSet, R.styleable.SlideToUnlockView));
        initViews();
    }

    public CustomSlideToUnlockView(Context context, AttributeSet attributeSet, int i) {
        super(context, attributeSet, i);
        this.context = context;
        readAttributes(context.obtainStyledAttributes(attributeSet, R.styleable.SlideToUnlockView));
        initViews();
    }

    private void readAttributes(TypedArray tya) {
        // Must run before initViews, which sizes the icon and styles the hint from these fields.
        // The resource ids default to -1, so the later checks for values above 0 skip any that are
        // unset.
        slideImageWidth = (int) tya.getDimension(R.styleable.SlideToUnlockView_slideImageViewWidth, DensityUtil.dp2px(getContext(), 60));
        slideImageResId = tya.getResourceId(R.styleable.SlideToUnlockView_slideImageViewResId, -1);
        slideImageResIdAfter = tya.getResourceId(R.styleable.SlideToUnlockView_slideImageViewResIdAfter, -1);
        sliderBackgroundResId = tya.getResourceId(R.styleable.SlideToUnlockView_sliderViewBackgroundResId, -1);
        hintText = tya.getString(R.styleable.SlideToUnlockView_sliderTextHint);
        // Read as a plain integer and applied later in sp units, so the default 25 gives 25sp
        // text.
        hintTextSize = tya.getInteger(R.styleable.SlideToUnlockView_sliderTextSize, 25);
        hintTextColor = tya.getColor(R.styleable.SlideToUnlockView_sliderTextColorResId, getResources().getColor(android.R.color.white));
        slideThreshold = tya.getFloat(R.styleable.SlideToUnlockView_slideThreshold, 0.5f);
        // The TypedArray is released here, so nothing may read it after this call.
        tya.recycle();
    }

    public CallBack getmCallBack() {
        return callBack;
    }

    public void setmCallBack(CallBack callBack) {
        this.callBack = callBack;
    }

    /**
     * Reapplies the same margin, size and color that initViews sets, then the text. A null or
     * empty text falls back to the slide_arrive string. It needs initViews to have run, because
     * hintView comes from the inflated layout.
     */
    public void setHint(String text) {
        this.hintText = text;
        ViewGroup.MarginLayoutParams hintLp = (ViewGroup.MarginLayoutParams) hintView.getLayoutParams();
        hintLp.setMargins(0, 0, slideImageWidth, 0);
        hintView.setLayoutParams(hintLp);
        hintView.setTextSize(TypedValue.COMPLEX_UNIT_SP, hintTextSize);
        hintView.setTextColor(hintTextColor);
        hintView.setText(TextUtils.isEmpty(hintText) ? context.getString(R.string.slide_arrive) : hintText);
    }

    protected void initViews() {
        // attachToRoot is true, so the layout's views become children of this view, and the
        // findViewById calls below find them.
        LayoutInflater.from(context).inflate(R.layout.layout_view_slide_to_unlock, this, true);
        RelativeLayout rootView = (RelativeLayout) findViewById(R.id.rl_root);
        slideLayout = (RelativeLayout) findViewById(R.id.rl_slide);
        slideImage = (ImageView) findViewById(R.id.iv_slide);
        hintView = (TextView) findViewById(R.id.tv_hint);
        // Only the width is forced from the attribute; the height stays as the layout defines it.
        LayoutParams iconLp = (LayoutParams) slideImage.getLayoutParams();
        iconLp.width = slideImageWidth;
        slideImage.setLayoutParams(iconLp);

        refreshSlideImage();
        // An unset id of -1 fails this check, so the layout's own background is kept.
        if (sliderBackgroundResId > 0) {
            slideLayout.setBackgroundResource(sliderBackgroundResId);
        }

        ViewGroup.MarginLayoutParams hintLp = (ViewGroup.MarginLayoutParams) hintView.getLayoutParams();
        hintLp.setMargins(0, 0, slideImageWidth, 0);
        hintView.setLayoutParams(hintLp);
        hintView.setTextSize(TypedValue.COMPLEX_UNIT_SP, hintTextSize);
        hintView.setTextColor(hintTextColor);
        hintView.setText(TextUtils.isEmpty(hintText) ? context.getString(R.string.slide_arrive) : hintText);
        // The listener sits on slideLayout, so the v passed to onTouch and on to the scroll
        // methods is slideLayout itself.
        slideLayout.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent ev) {
                // Recomputed on every event from the current width. For example, a width of 800 px
                // at threshold 0.5 gives 400 px.
                unlockDistance = (int) (getWidth() * slideThreshold);
                switch (ev.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        // Returning false on DOWN declines the whole gesture, so an unlocked
                        // slider receives no MOVE or UP and stays at the end.
                        if (unlocked) {
                            return false;
                        }
                        lastX =  (int) ev.getRawX();
                        touchDownX =  (int) ev.getRawX();
                        log("CustomSlideToUnlockView", lastX + "X,=============================ACTION_DOWN");
                        break;
                    case MotionEvent.ACTION_MOVE:
                        log("CustomSlideToUnlockView", "=============================ACTION_MOVE");
                        log("CustomSlideToUnlockView", "event.getRawX()=============================" + ev.getRawX());
                        // dX is the step since the last applied move, and slidedDistance is the
                        // total since DOWN. The margins shift by dX, while the unlock test and the
                        // callback use the total.
                        int dX =  (int) ev.getRawX() - lastX;
                        log("CustomSlideToUnlockView", "dX=============================" + dX);
                        slidedDistance =  (int) ev.getRawX() - touchDownX;
                        log("CustomSlideToUnlockView", "mSlidedDistance=============================" + slidedDistance);
                        ViewGroup.MarginLayoutParams para = (ViewGroup.MarginLayoutParams) v.getLayoutParams();
                        int left = para.leftMargin, top = para.topMargin, right = para.rightMargin, bottom = para.bottomMargin;
                        log("CustomSlideToUnlockView", "left:" + left + ",top:" + top + ",right:" + right + ",bottom" + bottom);
                        // Adding dX to the left margin and taking it from the right margin slides
                        // the container right by dX.
                        left += dX;
                        right -= dX;
                        // At or left of the down point nothing moves and lastX is kept, so the
                        // next step is measured from the last applied position. For example, with
                        // DOWN at 100, a move to 90 is ignored, and a later move to 120 then
                        // shifts the container by 20.
                        if (slidedDistance > 0) {
                            para.setMargins(left, top, right, bottom);
                        } else {
                            return true;
                        }
                        log("CustomSlideToUnlockView", left + "=============================MOVE");
                        v.setLayoutParams(para);
                        updateHintAlpha(slidedDistance);
                        if (callBack != null) {
                            callBack.onSlide(slidedDistance);
                        }
                        lastX =  (int) ev.getRawX();
                        break;
                    case MotionEvent.ACTION_UP:
                        log("CustomSlideToUnlockView", "MotionEvent.ACTION_UP,之前移动的偏移值：" + ViewProperties.getOffset(v));
                        // Only a drag that ends that far right of the down point unlocks. A tap
                        // with no MOVE uses the last value, which is 0 after any snap.
                        if (slidedDistance > unlockDistance) {
                            scrollToRight(v);
                        } else {
                            scrollToLeft(v);
                        }
                        break;
                    case MotionEvent.ACTION_CANCEL:
                        // A cancelled gesture always snaps back, whatever the distance.
                        scrollToLeft(v);
                        break;
                    default:
                        break;
                }

                return true;
            }
        });
    }

    private void log(String tag, String content) {
        // All debug output from this view goes through the project's Log.i with the given tag.
        Log.i(tag, content);
    }

    /**
     * 刷新滑块样式
     */
    private void refreshSlideImage() {
        // Runs from initViews and after each snap back, so it restores the default icon that an
        // unlock may have replaced. An unset id leaves the layout's own image.
        if (slideImageResId > 0) {
            slideImage.setImageResource(slideImageResId);
        }
    }

    /**
     * 向右滑动。
     */
    private void scrollToRight(final View v) {
        ViewGroup.MarginLayoutParams params1 = (ViewGroup.MarginLayoutParams) v.getLayoutParams();
        log("CustomSlideToUnlockView", "scrollToRight,ViewHelper.getTranslationX(v)：" + ViewProperties.getTranslationX(v));
        log("CustomSlideToUnlockView", "scrollToRight，params1.leftMargin：" + params1.leftMargin);
        log("CustomSlideToUnlockView", "scrollToRight， params1.rightMargin：" + params1.rightMargin);
        AnimationBuilder viewAnimator = ViewAnimator.animate(slideLayout);
        // Margins stay as dragged, and the translation ends at the container width minus the left
        // margin minus the icon width. For example, with width 800, margin 300 and icon 120, it
        // animates to 380, a total offset of 680, which is the width minus the icon.
        viewAnimator.translationX(ViewProperties.getTranslationX(v), slideLayout.getWidth() - params1.leftMargin - slideImageWidth);
        final ViewAnimator animator = viewAnimator.interpolator(new AccelerateInterpolator());
        animator.duration(100L);
        animator.onStop(new AnimationListener.Stop() {
            @Override
            public void onStop() {
                ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) v.getLayoutParams();
                log("CustomSlideToUnlockView", "scrollToRight动画结束para.leftMargin：" + params.leftMargin);
                log("CustomSlideToUnlockView", "scrollToRight动画结束para.rightMargin：" + params.rightMargin);
                log("CustomSlideToUnlockView", "scrollToRight动画结束,ViewHelper.getTranslationX(v):" + ViewProperties.getTranslationX(v));
                // These state changes wait for the animation to stop, so unlocked is set and the
                // after-icon is shown before onUnlocked fires with the slider at the end.
                slidedDistance = 0;
                hintView.setAlpha(0);
                unlocked = true;
                if (slideImageResIdAfter > 0) {
                    slideImage.setImageResource(slideImageResIdAfter);
                }
                if (callBack != null) {
                    callBack.onUnlocked();
                }
            }
        });
        animator.start();
    }

    /**
     * 不滑动，还原到初始位置。
     */
    private void scrollToLeft(final View v) {
        ViewGroup.MarginLayoutParams params1 = (ViewGroup.MarginLayoutParams) v.getLayoutParams();
        log("CustomSlideToUnlockView", "scrollToLeft,ViewHelper.getTranslationX(v)：" + ViewProperties.getTranslationX(v));
        log("CustomSlideToUnlockView", "scrollToLeft，params1.leftMargin：" + params1.leftMargin);
        log("CustomSlideToUnlockView", "scrollToLeft， params1.rightMargin：" + params1.rightMargin);
        AnimationBuilder viewAnimator = ViewAnimator.animate(slideLayout);
        // A target of -leftMargin cancels the dragged margin and brings the visible offset back to
        // 0 without resetting the margins. A later drag keeps adding to that margin while the
        // translation still offsets it.
        viewAnimator.translationX(ViewProperties.getTranslationX(v), -params1.leftMargin);
        final ViewAnimator animator = viewAnimator.interpolator(new AccelerateInterpolator());
        animator.duration(200L);
        animator.onStop(new AnimationListener.Stop() {
            @Override
            public void onStop() {
                ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) v.getLayoutParams();
                log("CustomSlideToUnlockView", "scrollToLeft动画结束para.leftMargin：" + params.leftMargin);
                log("CustomSlideToUnlockView", "scrollToLeft动画结束para.rightMargin：" + params.rightMargin);
                log("CustomSlideToUnlockView", "scrollToLeft动画结束,ViewHelper.getTranslationX(v):" + ViewProperties.getTranslationX(v));
                slidedDistance = 0;
                hintView.setAlpha(1);
                unlocked = false;
                if (callBack != null) {
                    // onSlide(0) tells the callback that the slider is back at rest, and the
                    // default icon is then restored.
                    callBack.onSlide(slidedDistance);
                }
                refreshSlideImage();
            }
        });
        animator.start();
    }

    /**
     * Alpha falls linearly from 1 to 0 over the unlock distance. With unlockDistance 400, a drag
     * of 100 gives 0.75, and 400 or more gives 0. When unlockDistance is 0 the first branch always
     * holds, so there is no division by zero.
     */
    private void updateHintAlpha(int slidedDistance) {
        if (Math.abs(slidedDistance) >= Math.abs(unlockDistance)) {
            hintView.setAlpha(0);
        } else {
            hintView.setAlpha(1.0f - (Math.abs(slidedDistance) * 1.0f) / Math.abs(unlockDistance));
        }
    }

    /**
     * onSlide gets the pixel distance during a drag and 0 after a snap back; onUnlocked fires when
     * the right snap ends.
     */
    public interface CallBack {
        void onSlide(int distance);

        void onUnlocked();
    }
}
