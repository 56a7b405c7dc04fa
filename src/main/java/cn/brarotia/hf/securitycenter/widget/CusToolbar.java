package cn.brarotia.hf.securitycenter.widget;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.brarotia.hf.securitycenter.R;

/**
 * RelativeLayout that inflates layout_bar into itself on construction and keeps references to its
 * left icon, title, right icon and right-text views. Chainable setters fill these views in and
 * attach click listeners. Every constructor ends in the three-argument one, so the child views
 * exist before any setter runs.
 */
public class CusToolbar extends RelativeLayout {
    public ImageView leftIcon;
    private TextView titleView;
    private ImageView rightIcon;
    private TextView rightText;

    public CusToolbar(Context context) {
        this(context, null);
    }

    public void initViews() {
        // Passing this as the root attaches the inflated views to the toolbar, and the returned
        // view is the toolbar itself, so the lookups below search its children.
        View view = LayoutInflater.from(getContext()).inflate(R.layout.layout_bar, this);
        leftIcon = (ImageView) view.findViewById(R.id.left_icon);
        titleView = (TextView) view.findViewById(R.id.title);
        rightIcon = (ImageView) view.findViewById(R.id.right_icon);
        rightText = (TextView) view.findViewById(R.id.right_text);
    }

    public CusToolbar(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CusToolbar(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    public CusToolbar setLeftIcon(int res, OnClickListener listener) {
        leftIcon.setVisibility(VISIBLE);
        leftIcon.setImageResource(res);
        leftIcon.setOnClickListener(listener);
        return this;
    }

    public CusToolbar setTitle(String title) {
        titleView.setText(title);
        return this;
    }

    /**
     * Showing the right text also hides the right icon.
     */
    public CusToolbar setRightText(String text, OnClickListener listener) {
        rightText.setVisibility(VISIBLE);
        rightText.setText(text);
        rightText.setOnClickListener(listener);
        rightIcon.setVisibility(GONE);
        return this;
    }
}
