/*
 * Gives every screen a fixed creation order: push onto ActivityStack, set the layout, then
 * initViews, then initToolBar. On destroy it clears the RxManager before the screen leaves the
 * stack. Subclasses supply the layout id, the view setup and the swipe-back choice.
 */
package com.evterel.component.base;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;

import com.evterel.component.app.ActivityStack;
import com.evterel.component.rxmvp.RxManager;

/**
 * Base of the app's screens: lays out getLayoutId(), keeps the activity in ActivityStack, and
 * cancels the screen's subscriptions when it is destroyed.
 */
public abstract class RxBaseActivity extends AppCompatActivity {

    protected RxManager rxManager = new RxManager();

    public RxBaseActivity() {
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityStack.getInstance().pushActivity(this);
        // A layout id of 0 skips setContentView, and the subclass then has to set its content
        // itself.
        if (getLayoutId() != 0) { // PayBaseActivity has no layout of its own
            setContentView(getLayoutId());
        }
        // Several screens read their extras in initViews and use them in initToolBar.
        initViews(savedInstanceState);
        // Runs after initViews, so the toolbar can use views and extras read there. The base
        // version does nothing.
        initToolBar();
    }

    @Override
    protected void onDestroy() {
        if (rxManager != null) {
            rxManager.clear();
        }
        ActivityStack.getInstance().removeActivity(this);
        super.onDestroy();
    }

    public abstract int getLayoutId();

    public abstract void initViews(@Nullable Bundle savedInstanceState);

    /** Whether the screen can be closed by a swipe from the left edge. */
    public abstract boolean isEnableSwipe();

    public void initToolBar() {
    }
}
