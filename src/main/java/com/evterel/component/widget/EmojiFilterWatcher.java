package com.evterel.component.widget;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

import com.evterel.component.utils.CommonUtil;

/**
 * 表情输入过滤类
 */

public class EmojiFilterWatcher implements TextWatcher {

    private EditText editText;

    public EmojiFilterWatcher(EditText editText) {
        this.editText = editText;
    }


    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // When an emoji is found in the whole text, everything from the change start onward is
        // removed, including any text after the cursor.
        if (editText != null && CommonUtil.isEmoji(s.toString())) {
            //过滤表情
            editText.setText(s.toString().substring(0, start));
            editText.setSelection(start);
        }
    }

    @Override
    public void afterTextChanged(Editable s) {

    }
}
