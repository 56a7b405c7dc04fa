/*
 * Draws a fixed row of boxes for entering a numeric code, one digit per box, and collects the
 * digits from key events. Styling is read from the CodeInput attributes at construction. onDraw
 * paints boxes, then digits, then a blinking cursor in the next empty box. Keys arrive in
 * onKeyDown through the BaseInputConnection handed to the soft keyboard and edit the code buffer,
 * which setCode can also replace. The listener gets the code after any key press that leaves the
 * buffer full, or when setCode receives a string at least boxCount long.
 */
package com.evterel.component.widget

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.drawable.Drawable
import android.os.SystemClock
import android.text.InputType
import android.text.TextUtils
import android.util.AttributeSet
import android.view.KeyEvent
import android.view.MotionEvent
import android.view.View
import android.view.inputmethod.BaseInputConnection
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputConnection
import android.view.inputmethod.InputMethodManager
import com.evterel.component.R
import kotlin.math.abs

class CodeInput : View {
    /**
     * Flipped on each blink step; the cursor is painted only while it is true.
     */
    private var cursorOn = false

    constructor(context: Context) : this(context, null)
    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        // Focus is needed to receive key events and to show the soft keyboard.
        isFocusableInTouchMode = true
        isFocusable = true
        val typedArray = context.obtainStyledAttributes(
            attrs, R.styleable.CodeInput,
            defStyleAttr, 0
        )
        // Defaults are raw pixels, not dp.
        boxWidth = typedArray.getDimensionPixelOffset(R.styleable.CodeInput_ci_boxWidth, 40)
        boxHeight = typedArray.getDimensionPixelOffset(R.styleable.CodeInput_ci_boxHeight, 40)
        boxCount = typedArray.getInt(R.styleable.CodeInput_ci_boxCount, 4)
        boxSpacing = typedArray.getDimensionPixelOffset(R.styleable.CodeInput_ci_boxSpace, 2)
        textSize = typedArray.getDimension(R.styleable.CodeInput_ci_textSize, 28f)
        textColor = typedArray.getColor(R.styleable.CodeInput_ci_textColor, Color.BLACK)
        themeColor = typedArray.getColor(R.styleable.CodeInput_ci_themeColor, Color.BLACK)
        background = typedArray.getDrawable(R.styleable.CodeInput_ci_background)
        showCursor = typedArray.getBoolean(R.styleable.CodeInput_ci_showCursor, true)
        typedArray.recycle()
        textPaint = Paint().apply {
            textSize = this@CodeInput.textSize
            textAlign = Paint.Align.CENTER
        }
        // Full line height, used to centre the text vertically in a box.
        with(textPaint.fontMetrics) {
            textHeight = bottom - top
        }
        // Half the width of two characters, about one character wide; drawCode uses it to centre
        // one left-aligned glyph.
        halfCharWidth = textPaint.measureText("0A") * 0.5f
        with(textPaint.fontMetrics) {
            this@CodeInput.ascent = abs(top)
        }
        // Holds at most boxCount digits.
        code = StringBuilder(boxCount)
        showKeyboard()
    }

    /**
     * 输入框宽度
     */
    private val boxWidth: Int
    /**
     * 输入框高度
     */
    private val boxHeight: Int
    /**
     * 输入框背景
     */
    private var background: Drawable?
    /**
     * 输入框数目
     */
    private val boxCount: Int
    /**
     * 输入框间距
     */
    private val boxSpacing: Int
    private var textSize: Float
    private val textPaint: Paint
    /**
     * 文字颜色
     */
    private val textColor: Int
    /**
     * 主题色
     */
    private val themeColor: Int
    /**
     * 是否需要显示光标
     */
    private val showCursor: Boolean
    private val code: StringBuilder
    private val textHeight: Float
    private val halfCharWidth: Float
    private val ascent: Float
    private var onCodeListener: ((String) -> Unit)? = null
    /**
     * Uptime in milliseconds of the last cursor toggle.
     */
    private var lastBlinkTime: Long = 0
    /**
     * True while detached or not visible; this stops the blink loop.
     */
    private var hidden = false

    /**
     * Box i starts at i * (boxWidth + boxSpacing). For example, with width 40 and spacing 2, box 2
     * spans 84..124. Without a drawable, each box is drawn as a bottom underline.
     */
    private fun drawBoxes(canvas: Canvas) {
        if (background != null) {
            background?.let { drawable ->
                for (i in 0 until boxCount) {
                    with(drawable) {
                        val left = i * (boxWidth + boxSpacing)
                        setBounds(left, 0, left + boxWidth, boxHeight)
                        draw(canvas)
                    }
                }
            }
        } else {
            with(textPaint) {
                // textPaint is shared by all three draw steps, so each one resets it. The reset
                // also drops the constructor's size and CENTER alignment.
                reset()
                isAntiAlias = true
                color = themeColor
            }
            for (i in 0 until boxCount) {
                val x = (i * (boxWidth + boxSpacing)).toFloat()
                canvas.drawRect(
                        x, boxHeight - underlineThickness, x + boxWidth,
                        boxHeight.toFloat(), textPaint
                )
            }
        }
    }

    private fun drawCode(canvas: Canvas) {
        if (code.isEmpty()) {
            return
        }
        with(textPaint) {
            reset()
            isAntiAlias = true
            style = Paint.Style.FILL
            color = textColor
            textSize = this@CodeInput.textSize
        }
        // After reset the paint is left-aligned, so x is the glyph's left edge. Example: boxWidth
        // 40 and halfCharWidth 16 give 12.
        val x = (boxWidth - halfCharWidth) * 0.5f
        // Baseline is the top of the centred line box plus the ascent. Example: boxHeight 40,
        // textHeight 30 and ascent 24 give 29.
        val y = (boxHeight - textHeight) * 0.5f + ascent
        val chars: CharArray = code.toString().toCharArray()
        for (i in code.indices) {
            canvas.drawText(
                    chars, i, 1, x + (boxWidth + boxSpacing)
                    * i, y, textPaint
            )
        }
    }

    /**
     * Drives the blink loop. Each draw at least blinkInterval after the last toggle flips cursorOn
     * and schedules another redraw. The loop ends when the row is full, the view is hidden or
     * showCursor is off.
     */
    private fun drawCursor(canvas: Canvas) {
        if (!showCursor) {
            return
        }
        if (code.length >= boxCount) {
            return
        }
        if (hidden) {
            return
        }
        val uptimeMillis = SystemClock.uptimeMillis()
        if (uptimeMillis - lastBlinkTime < blinkInterval) {
            return
        }
        if (cursorOn) {
            with(textPaint) {
                reset()
                isAntiAlias = true
                color = themeColor
            }
            // Centre of the next empty box. Example: 2 digits with width 40 and spacing 2 give
            // 104, so the bar spans 102..106, from 20% to 80% of the height.
            val cursorX = code.length * (boxWidth + boxSpacing) + boxWidth * 0.5f
            val cursorY = boxHeight * 0.2f
            canvas.drawRect(
                    cursorX - cursorWidth, cursorY,
                    cursorX + cursorWidth, boxHeight - cursorY, textPaint
            )
        }
        cursorOn = !cursorOn
        lastBlinkTime = uptimeMillis
        postInvalidateDelayed(blinkInterval)
    }

    fun getCode(): String {
        return code.toString()
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        hidden = false
    }

    /**
     * Requests a numeric keyboard. The non-editor connection delivers input as key events to
     * onKeyDown.
     */
    override fun onCreateInputConnection(outAttrs: EditorInfo): InputConnection? {
        outAttrs.inputType = InputType.TYPE_CLASS_NUMBER
        return BaseInputConnection(this, false)
    }

    override fun onCheckIsTextEditor(): Boolean {
        return true
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        hidden = true
    }

    override fun onDraw(canvas: Canvas) {
        drawBoxes(canvas)
        drawCode(canvas)
        drawCursor(canvas)
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {

        if (keyCode == KeyEvent.KEYCODE_DEL && code.isNotEmpty()) {
            code.deleteCharAt(code.length - 1)
        } else if (keyCode in KeyEvent.KEYCODE_0..KeyEvent.KEYCODE_9 && code.length < boxCount) {
            // Appends the digit value 0 to 9 as text. Extra digits are ignored once the row is
            // full.
            code.append(keyCode - KeyEvent.KEYCODE_0)
        }

        // Runs after every key while the buffer is full, so the listener fires again for each
        // further press.
        if (code.length >= boxCount) {
            onCodeListener?.invoke(code.toString())
        }

        invalidate()
        return super.onKeyDown(keyCode, event)
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        // boxCount boxes plus boxCount - 1 gaps, for example 4 * 40 + 3 * 2 = 166. The parent's
        // measure specs are ignored.
        setMeasuredDimension(
            boxWidth * boxCount + boxCount * boxSpacing - boxSpacing,
            boxHeight
        )
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(event: MotionEvent): Boolean {
        // Any touch reopens the keyboard and consumes the event.
        showKeyboard()
        return true
    }

    override fun onVisibilityChanged(changedView: View, visibility: Int) {
        super.onVisibilityChanged(changedView, visibility)
        hidden = visibility != VISIBLE
    }

    /**
     * An empty string clears the code. A longer one is cut to boxCount and reported to the
     * listener. A shorter one is stored without a callback, and its characters are not checked for
     * digits.
     */
    fun setCode(code: String) {
        var code: String = code
        if (TextUtils.isEmpty(code)) {
            this.code.setLength(0)
        } else {
            if (code.length >= boxCount) {
                val subCode = code.substring(0, boxCount)
                code = subCode
                onCodeListener?.invoke(subCode)
            }
            if (this.code.isNotEmpty()) {
                this.code.delete(0, this.code.length)
            }
            this.code.append(code)
        }
        invalidate()
    }

    fun setOnCodeListener(listener: (String) -> Unit) {
        onCodeListener = listener
    }

    fun showKeyboard() {
        val inputMethodManager =
            context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        // Focus comes first because the input method serves the focused view.
        if (!hasFocus()) {
            requestFocus()
        }
        inputMethodManager.showSoftInput(this, 0)
    }

    companion object {
        /**
         * In pixels; cursorWidth is half the bar's width, since the bar extends this far on each
         * side of cursorX.
         */
        private const val underlineThickness = 2f
        private const val cursorWidth = 2f
        /**
         * 光标闪烁间隔时间（毫秒）
         */
        private const val blinkInterval: Long = 1000
    }
}
