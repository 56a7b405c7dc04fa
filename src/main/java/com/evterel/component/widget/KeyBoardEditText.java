/*
 * Extends the AppCompat edit text to report when the back key is released before the input method
 * handles it, through an optional listener set with setOnKeyBoardHideListener.
 */
package com.evterel.component.widget;

import android.content.Context;
import android.support.v7.widget.AppCompatEditText;
import android.util.AttributeSet;
import android.view.KeyEvent;

/**
 *描述: 监听返回键收起软键盘事件
 */

public class KeyBoardEditText extends AppCompatEditText {

    OnKeyBoardHideListener hideListener;

    public KeyBoardEditText(Context context) {
        super(context);
    }

    public KeyBoardEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public KeyBoardEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public boolean onKeyPreIme(int keyCode, KeyEvent event) {
        // On back release the listener is told, and the method returns false so that normal
        // handling, including the input method, still receives the key. The result of super is not
        // used.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
            super.onKeyPreIme(keyCode, event);
            if (hideListener != null) {
                hideListener.onKeyHide(keyCode, event);
            }
            return false;
        }
        return super.onKeyPreIme(keyCode, event);
    }

    public void setOnKeyBoardHideListener(OnKeyBoardHideListener listener) {
        this.hideListener = listener;
    }

    public interface OnKeyBoardHideListener {
        void onKeyHide(int k, KeyEvent event);
    }
}
