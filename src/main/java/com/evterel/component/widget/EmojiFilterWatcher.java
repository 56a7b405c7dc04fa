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
        // When an emoji is found in the whole text, the newly inserted range is removed and the
        // text after it is kept.
        if (editText != null && CommonUtil.isEmoji(s.toString())) {
            //过滤表情
            String text = s.toString();
            editText.setText(text.substring(0, start) + text.substring(start + count));
            editText.setSelection(start);
        }
    }

    @Override
    public void afterTextChanged(Editable s) {

    }
}
