/*
 * Draws a vertical index of letters and reports which letter the finger is over. onDraw lays the
 * letters out from the vertical centre and records the y of the first and last letter.
 * dispatchTouchEvent maps the touch y linearly between those two values to an index. When the
 * index changes it calls the listener, shows the letter in an optional TextView and redraws with
 * that letter bold. Letters must therefore be drawn once before touches map correctly.
 */
package com.evterel.component.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.evterel.component.R;

public class SideBar extends View {

    public SideBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public SideBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SideBar(Context context) {
        super(context);
    }

    public interface OnTouchingLetterChangedListener {
        void onTouchingLetterChanged(String s);
    }

    /**
     * Static, so the array and setLetters are shared by every SideBar instance, not kept per view.
     */
    public static String[] letters = {"A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L",
            "M", "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z", "#"};

    public void setLetters(String[] letters) {
        SideBar.letters = letters;
        invalidate();
    }

    /**
     * 当前选中的字母
     */
    private int selectedIndex = -1;
    private Paint paint = new Paint();
    private OnTouchingLetterChangedListener listener;
    private TextView textView;

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        int action = event.getAction();
        float y = event.getY();
        int oldIndex = selectedIndex;

        OnTouchingLetterChangedListener listener = this.listener;
        // Linear map from y to index, e.g. with 27 letters at firstLetterY 10 and lastLetterY 530,
        // a touch at y 270 gives (260/520)*27 = 13.5, truncated to 13, which is "N".
        int curIndex = (int) (((y - firstLetterY) / (lastLetterY - firstLetterY)) * letters.length);
        switch (action) {
            // Lifting the finger clears the highlight and hides the preview. Every other action,
            // including DOWN and CANCEL, goes to the default branch.
            case MotionEvent.ACTION_UP:
                selectedIndex = -1;
                invalidate();
                if (textView != null) {
                    textView.setVisibility(INVISIBLE);
                }
                break;

            default:
                // Fires only when the finger crosses into a new letter, so the listener is not
                // called again for moves within the same row.
                if (oldIndex != curIndex) {
                    // Touches above the first letter or below the last give an index outside the
                    // array. They are ignored and the previous selection stays.
                    if (curIndex >= 0 && curIndex < letters.length) {
                        if (listener != null) {
                            listener.onTouchingLetterChanged(letters[curIndex]);
                        }
                        if (textView != null) {
                            textView.setText(letters[curIndex]);
                            textView.setVisibility(VISIBLE);
                        }
                        selectedIndex = curIndex;
                        invalidate();
                    }
                }
                break;
        }
        // Always consumes the event, so the whole gesture stays with this view.
        return true;
    }

    private float firstLetterY = 0;
    private float lastLetterY = 0;

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int height = getHeight();
        int width = getWidth();
        // Row height always divides by 27, whatever the length of letters, e.g. a height of 540
        // gives 20 px per row.
        int singleHeight = height / 27;
        for (int i = 0; i < letters.length; i++) {
            // Paint is reset after each letter, so colour, typeface and size are set again every
            // iteration, and fake-bold applies only to the selected letter.
            paint.setColor(ContextCompat.getColor(getContext(), R.color.green));
            paint.setTypeface(Typeface.DEFAULT_BOLD);
            paint.setAntiAlias(true);
            paint.setTextSize(28);

            if (i == selectedIndex) {
                paint.setFakeBoldText(true);
            }

            float xPos;
            xPos = width / 2 - paint.measureText(letters[i]) / 2;
            float yPos = 0;
            // When letters has fewer than two entries, letters.length / 2 is 0 and every yPos
            // stays 0.
            if (letters.length / 2 != 0) {
                // Centres the list: with 27 letters and height 540, i = 0 lands at 270 - 13*20 =
                // 10 and i = 26 at 530.
                yPos = height / 2 + (i - letters.length / 2) * singleHeight;
            }
            if (i == 0) {
                firstLetterY = yPos;
            }
            if (i == letters.length - 1) {
                lastLetterY = yPos;
            }
            canvas.drawText(letters[i], xPos, yPos, paint);
            paint.reset();
        }

    }

    public void setOnTouchingLetterChangedListener(
            OnTouchingLetterChangedListener onTouchingLetterChangedListener) {
        this.listener = onTouchingLetterChangedListener;
    }

    public void setTextView(TextView textView) {
        this.textView = textView;

    }
}
