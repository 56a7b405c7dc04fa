/*
 * Builds a title bar by inflating a fixed layout into this RelativeLayout and offering chained
 * setters for its background, title, left icon and one right-hand action. All three constructors
 * lead to the three-argument one, which runs initViews, so every child view reference is set
 * before any setter can be called. Each setter changes one child view and returns this, so calls
 * can be chained in any order. The right icon and the right text share one slot, and showing
 * either one hides the other.
 */
package com.evterel.component.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.annotation.ColorRes;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evterel.component.R;

/**
 * Desc: 继承于RelativeLayout的自定义导航栏控件
 */

public class CusToolbar extends RelativeLayout {

    /**
     * Public, unlike the other children, so callers can reach the left icon directly as well as
     * through setLeftIcon and setLeftClickListener.
     */
    public ImageView leftIcon;

    private RelativeLayout rootLayout;

    private TextView titleView;

    private ImageView rightIcon;

    private TextView rightText;

    private View barView;

    public CusToolbar(Context context) {
        this(context, null);
    }

    public CusToolbar(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CusToolbar(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        initViews();

    }

    /**
     * 初始化视图
     */
    public void initViews() {
        // With a non-null root, inflate attaches the layout's children to this toolbar and returns
        // that root. So barView is this toolbar itself, and the lookups below search its new
        // children.
        barView = LayoutInflater.from(getContext()).inflate(R.layout.bar_layout, this);

        rootLayout = barView.findViewById(R.id.root);
        leftIcon = barView.findViewById(R.id.left_icon);
        titleView = barView.findViewById(R.id.title);
        rightIcon = barView.findViewById(R.id.right_icon);
        rightText = barView.findViewById(R.id.right_text);
    }

    public CusToolbar setBarBackgroundColor(@ColorRes int colorRes) {
        rootLayout.setBackgroundColor(ContextCompat.getColor(getContext(), colorRes));

        return this;
    }

    public CusToolbar setBarBackground(Drawable drawable) {
        rootLayout.setBackground(drawable);

        return this;
    }

    public CusToolbar setTitle(String title) {
        titleView.setText(title);

        return this;
    }

    public CusToolbar setTitleText(String title) {
        return setTitle(title);
    }

    /**
     * Takes a string resource id, not a number to display, because TextView.setText(int) resolves
     * the id to text.
     */
    public CusToolbar setTitle(int title) {
        titleView.setText(title);

        return this;
    }

    public CusToolbar setTitleColor(@ColorRes int titleCor) {
        titleView.setTextColor(ContextCompat.getColor(getContext(), titleCor));

        return this;
    }

    public CusToolbar showExpandIcon() {
        Drawable drawable = ContextCompat.getDrawable(getContext(), R.mipmap.common_expend);
        // setCompoundDrawables draws the drawable within its own bounds, so they are first set to
        // its minimum size; with the default empty bounds the icon would take up no space.
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        titleView.setCompoundDrawables(null, null, drawable, null);

        return this;
    }

    /**
     * Only flips the title's selected state; any visible change comes from selector resources in
     * the layout.
     */
    public CusToolbar setTitleSelected(boolean selected) {
        titleView.setSelected(selected);

        return this;
    }


    public CusToolbar setRightTextColor(@ColorRes int rightColor) {
        rightText.setTextColor(ContextCompat.getColor(getContext(), rightColor));

        return this;
    }

    public CusToolbar setLeftClickListener(OnClickListener listener) {
        leftIcon.setOnClickListener(listener);
        return this;
    }

    /**
     * The right slot shows either an icon or text. This method shows the icon and hides the text,
     * and setRightText does the reverse, so whichever is called last wins.
     */
    public CusToolbar setRightIcon(int resourceId, OnClickListener listener) {
        rightIcon.setVisibility(VISIBLE);
        rightIcon.setImageResource(resourceId);
        rightIcon.setOnClickListener(listener);
        rightText.setVisibility(GONE);

        return this;
    }

    public CusToolbar setLeftIcon(int resource, OnClickListener listener) {
        leftIcon.setVisibility(VISIBLE);
        leftIcon.setImageResource(resource);
        leftIcon.setOnClickListener(listener);

        return this;
    }

    public CusToolbar setRightText(String text, OnClickListener listener) {
        rightText.setVisibility(VISIBLE);
        rightText.setText(text);
        rightText.setOnClickListener(listener);
        rightIcon.setVisibility(GONE);

        return this;
    }
}
