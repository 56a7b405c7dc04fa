/*
 * Swaps the content children of a FrameLayout for a loading, empty or error view by changing
 * visibility, never by removing views. setStatus picks the view for the state and creates it on
 * first use, adding it as a child. It then walks all children: the chosen state view is VISIBLE,
 * other state views are GONE, and content children are INVISIBLE, or VISIBLE when no state view is
 * chosen.
 */
package com.evterel.component.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.evterel.component.R;

/**
 * Shows either its own children (the content) or a loading, empty or error view in their place.
 */
public class MultiStateView extends FrameLayout {

    public static final int STATE_CONTENT = 10001;
    public static final int STATE_LOADING = 10002;
    public static final int STATE_EMPTY = 10003;
    public static final int STATE_ERROR = 10004;

    /**
     * Starts as content. getStatus returns whatever setStatus last stored, even a value matching
     * none of the constants; such a value shows the content and hides every state view.
     */
    private int status = STATE_CONTENT;
    private View loadingView;
    private View emptyView;
    private View errorView;

    public MultiStateView(Context context) {
        super(context);
    }

    public MultiStateView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MultiStateView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
        View shown = null;
        if (status == STATE_LOADING) {
            shown = loadingView();
        } else if (status == STATE_EMPTY) {
            shown = emptyView();
        } else if (status == STATE_ERROR) {
            shown = errorView();
        }
        // Runs after the lazy getter, so a state view added just now is already a child and gets
        // its visibility set in this loop.
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            boolean stateChild = child == loadingView || child == emptyView || child == errorView;
            if (stateChild) {
                child.setVisibility(child == shown ? VISIBLE : GONE);
            } else {
                // INVISIBLE, unlike GONE, keeps hidden content taking part in layout, so the frame
                // keeps its size behind the state view.
                child.setVisibility(shown == null ? VISIBLE : INVISIBLE);
            }
        }
    }

    private View loadingView() {
        if (loadingView == null) {
            ProgressBar bar = new ProgressBar(getContext());
            bar.setIndeterminate(true);
            loadingView = bar;
            addView(bar, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        }
        return loadingView;
    }

    private View emptyView() {
        if (emptyView == null) {
            TextView tv = new TextView(getContext());
            tv.setText(R.string.empty_data);
            emptyView = tv;
            addView(tv, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        }
        return emptyView;
    }

    private View errorView() {
        if (errorView == null) {
            // Inflated with this as parent only to get FrameLayout layout params (attachToRoot
            // false), then added explicitly.
            errorView = LayoutInflater.from(getContext()).inflate(R.layout.err_layout, this, false);
            addView(errorView);
        }
        return errorView;
    }
}
