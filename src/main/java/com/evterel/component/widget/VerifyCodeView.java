/*
 * Draws a row of square boxes that take a verification code one character at a time from the soft
 * keyboard, without an EditText. Key presses edit the code buffer and call invalidate. onDraw
 * paints every box, highlights and blinks a cursor in the box after the last character, and
 * centers each character in its box. When the buffer reaches boxNum characters, through typing or
 * setCode, the keyboard is hidden and the listener receives the code. onMeasure lays out boxNum
 * squares of boxSize, sized from the font, with boxSpace between them.
 */
package com.evterel.component.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.SystemClock;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.view.inputmethod.InputMethodManager;

import com.evterel.component.R;
import com.evterel.component.utils.PhoneUtil;
import com.evterel.component.utils.StringUtils;

public class VerifyCodeView extends View {

    private float textSize;      //文字大小，px
    private float boxSize;       //方框大小（正方形），px
    private float boxSpace;      //方框间的间距，px
    private int boxNum;          //方框数
    private int borderColor;     //方框边框颜色
    private float borderWidth;   //方框边框宽度
    private int textColor;       //文字颜色
    private int boxBackground;   //方框背景色
    private float borderRadius;  //方框边框圆角半径
    private int borderSelectedColor;//选中方框的边框色
    private boolean showCursor;  //是否显示光标
    private String inputType;    //设置输入内容的类型

    /**
     * Holds at most boxNum characters, because every input path checks or trims the length before
     * adding text.
     */
    private StringBuilder code;
    private Paint paint;
    private RectF boxRect;

    private float fontHeight;
    private float digitWidth;
    private float fontAscent;
    /**
     * Uptime of the last scheduled blink, used so that at most one delayed redraw is posted every
     * 800 ms.
     */
    private long lastBlinkTime;
    private boolean hidden;
    /**
     * Flips on each draw of the current box, so the cursor bar appears on every other frame.
     */
    private boolean cursorShown;

    public VerifyCodeView(Context context) {
        this(context, null);
    }

    public String getCode() {
        return code.toString();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        hidden = false;
    }

    @Override
    public InputConnection onCreateInputConnection(EditorInfo outAttrs) {
        // Maps the inputType attribute to the keyboard's input type. A value other than text,
        // phone or number leaves outAttrs.inputType untouched.
        if (inputType.equals("text")) {
            outAttrs.inputType = 0x80;
        } else if (inputType.equals("phone")) {
            outAttrs.inputType = 0x03;
        } else if (inputType.equals("number")) {
            outAttrs.inputType = 0x02;
        }
        return super.onCreateInputConnection(outAttrs);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        hidden = true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        paint.setColor(borderColor);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(borderWidth);
        int currLen = code.length();
        float halfBorderWidth = borderWidth / 2;

        float cursorBottom = boxSize / 4;
        float cursorTop = boxSize - cursorBottom;
        float cursorLeft = (boxSize - 4) / 2;
        float cursorRight = boxSize - cursorLeft;

        for (int i = 0; i < boxNum; i++) {
            //绘制方框
            float boxLeft = i * (boxSize + boxSpace);
            paint.setColor(boxBackground);
            paint.setStyle(Paint.Style.FILL);
            // The fill is inset by a full borderWidth, while the stroke below sits on a half-width
            // inset, so the background stays inside the border.
            canvas.drawRect(borderWidth + boxLeft,
                    borderWidth,
                    boxLeft + boxSize - borderWidth,
                    boxSize - borderWidth,
                    paint);

            // The box at index code.length() is the next one to be filled, so it gets the selected
            // color. No box is selected when the code is full.
            int boxColor = (i == currLen) ? borderSelectedColor : borderColor;
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(borderWidth);
            paint.setColor(boxColor);
            boxRect.set(boxLeft + halfBorderWidth,
                    halfBorderWidth,
                    boxLeft + boxSize - halfBorderWidth,
                    boxSize - halfBorderWidth);
            canvas.drawRoundRect(boxRect, borderRadius, borderRadius, paint);
            if (showCursor && i == currLen) {
                if (!cursorShown) {
                    paint.setStyle(Paint.Style.FILL);
                    canvas.drawRect(boxLeft + cursorLeft,
                            cursorBottom,
                            boxLeft + cursorRight,
                            cursorTop,
                            paint);
                }
                cursorShown = !cursorShown;
            }
        }

        if (code.length() > 0) {
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(textColor);
            paint.setTextSize(textSize);
            // Centers the line box, from top to bottom, vertically in the box, then shifts it down
            // by the ascent so the text lands on its baseline.
            float baseline = (boxSize - fontHeight) / 2 + fontAscent;
            // Centers a glyph as wide as the digit 0 horizontally in each box.
            float startMargin = (boxSize - digitWidth) / 2;
            char[] cs = code.toString().toCharArray();

            for (int j = 0; j < cs.length; j++) {
                float charLeft = j * (boxSize + boxSpace);
                canvas.drawText(cs, j, 1, charLeft + startMargin, baseline, paint);
            }
        }

        // A full code has no cursor, so no further blink redraws are scheduled.
        if (code.length() >= boxNum) {
            return;
        }

        long now = SystemClock.uptimeMillis();
        if (!hidden && showCursor) {
            // Draws triggered in between post no extra redraw, so only one delayed invalidate is
            // pending per blink period.
            if (now - lastBlinkTime >= 800) {
                lastBlinkTime = now;
                postInvalidateDelayed(800);
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_DEL && this.code.length() > 0) {
            this.code.deleteCharAt(this.code.length() - 1);
            invalidate();
        } else if (keyCode >= KeyEvent.KEYCODE_0 && keyCode <= KeyEvent.KEYCODE_9
                && this.code.length() < boxNum) {
            // KEYCODE_0 is 7, so subtracting 7 gives the digit. For example, KEYCODE_5 (12)
            // appends the integer 5 as the text 5.
            this.code.append(keyCode - 7);
            invalidate();
        } else if (keyCode >= KeyEvent.KEYCODE_A && keyCode <= KeyEvent.KEYCODE_Z
                && inputType.equals("text") && this.code.length() < boxNum) {
            // Letters are accepted only when inputType is text.
            this.code.append(PhoneUtil.code2Str(keyCode));
            invalidate();
        }
        // Checked after every key, so each key press while the code is full hides the keyboard
        // again and reports the code again.
        if (this.code.length() >= boxNum) {
            InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(getWindowToken(), 0);
            if (onCodeListener != null) {
                onCodeListener.onCodeComplete(this.code.toString());
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // For boxNum 4, boxSize 40 and boxSpace 2 this is 160 + 8 - 2 = 166 px wide and 40 px
        // high, whatever the parent's measure specs are.
        int widthSize = (int) (boxNum * boxSize + (boxNum * boxSpace) - boxSpace);
        setMeasuredDimension(widthSize, (int) boxSize);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        requestFocus();
        PhoneUtil.showKeyboard(this);
        return super.onTouchEvent(event);
    }

    @Override
    protected void onVisibilityChanged(@NonNull View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        // Any visibility other than VISIBLE stops new blink redraws from being posted.
        hidden = (visibility != VISIBLE);
    }

    /**
     * 设置验证码
     *
     * @param code 验证码
     */
    public void setCode(String code) {
        // Null or empty input leaves the current code unchanged.
        if (TextUtils.isEmpty(code)) return;
        if (code.length() >= boxNum) {
            InputMethodManager imm = (InputMethodManager) getContext()
                    .getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(getWindowToken(), 0);
            // Example with boxNum 4: 123456 is cut to 1234, and the listener receives it before
            // the buffer is replaced.
            code = code.substring(0, boxNum);
            if (onCodeListener != null) {
                onCodeListener.onCodeComplete(code);
            }
        }
        if (this.code.length() > 0) {
            this.code.delete(0, this.code.length());
        }
        // A shorter code replaces the buffer without notifying the listener, and typing can then
        // complete it.
        this.code.append(code);
        invalidate();
    }

    private OnCodeListener onCodeListener;

    /**
     * 设置监听
     *
     * @param onCodeListener 监听
     */
    public void setOnCodeListener(OnCodeListener onCodeListener) {
        this.onCodeListener = onCodeListener;
    }

    public VerifyCodeView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VerifyCodeView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setFocusableInTouchMode(true);
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.VerifyCodeView,
                defStyleAttr, 0);
        // The fallback sizes are raw pixels, since getDimension returns its default value
        // unconverted.
        textSize = ta.getDimension(R.styleable.VerifyCodeView_textSize, 14);
        boxSpace = ta.getDimension(R.styleable.VerifyCodeView_boxSpace, 2);
        float boxPadding = ta.getDimension(R.styleable.VerifyCodeView_boxPadding, 0);
        // Defaults to a single box when the attribute is missing.
        boxNum = ta.getInteger(R.styleable.VerifyCodeView_boxNum, 1);
        borderColor = ta.getColor(R.styleable.VerifyCodeView_borderColor, Color.BLACK);
        borderWidth = ta.getDimension(R.styleable.VerifyCodeView_borderWidth, 2);
        textColor = ta.getColor(R.styleable.VerifyCodeView_textColor, Color.BLACK);
        boxBackground = ta.getColor(R.styleable.VerifyCodeView_boxBackground, Color.WHITE);
        borderRadius = ta.getDimension(R.styleable.VerifyCodeView_borderRadius, 0);
        borderSelectedColor = ta.getColor(R.styleable.VerifyCodeView_borderSelectedColor, Color.BLACK);
        showCursor = ta.getBoolean(R.styleable.VerifyCodeView_showCursor, false);
        inputType = ta.getString(R.styleable.VerifyCodeView_inputType);
        ta.recycle();

        if (StringUtils.isBlank(inputType)) {
            inputType = "text";
        }
        // This local Paint only measures the font; drawing uses the anti-aliased paint field
        // created below.
        Paint paint = new Paint();
        paint.setTextSize(textSize);
        paint.setTextAlign(Paint.Align.CENTER);
        Paint.FontMetrics metrics = paint.getFontMetrics();
        fontHeight = metrics.bottom - metrics.top;
        digitWidth = paint.measureText("0");
        fontAscent = Math.abs(metrics.top);
        // The box side is the larger of line height and digit width, plus padding and border
        // width. It also sets the view's measured height.
        boxSize = Math.max(fontHeight, digitWidth) + boxPadding + borderWidth;

        code = new StringBuilder(boxNum);
        this.paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        boxRect = new RectF();
    }
}
