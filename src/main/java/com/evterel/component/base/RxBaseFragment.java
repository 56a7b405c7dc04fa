/*
 * Supplies the common lifecycle of the app's fragments. onAttach keeps the host Activity,
 * onCreateView inflates the layout into rootView, and onViewCreated calls initData and then
 * completes any load requested before the view existed. With the loaded and loadPending flags, a
 * host can call loadIfNeeded at any time. Before the view exists the request is remembered;
 * afterwards the fragment is marked loaded once, until resetLoaded. The hooks for location, order
 * status and driver location do nothing unless overridden.
 */
package com.evterel.component.base;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.evterel.component.entity.EmLoc;
import com.evterel.component.rxmvp.RxManager;

/**
 * Base of the app's fragments: inflates getLayoutId() into rootView, then initData. The home
 * screen hands it locations and order pushes, and loads it once until resetLoaded.
 */
public abstract class RxBaseFragment extends Fragment {

    protected View rootView;
    /**
     * Stays null if the fragment is attached to a Context that is not an Activity.
     */
    protected Activity activity;
    protected RxManager rxManager = new RxManager();

    /**
     * loaded records whether loadIfNeeded has marked the fragment since creation or the last
     * resetLoaded. loadPending records a request made while rootView was still null.
     */
    private boolean loaded;
    private boolean loadPending;

    public RxBaseFragment() {
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof Activity) {
            activity = (Activity) context;
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        rootView = inflater.inflate(getLayoutId(), container, false);
        return rootView;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initData(savedInstanceState);
        // The flag is cleared first, and rootView is set by now, so loadIfNeeded takes its second
        // branch instead of deferring again.
        if (loadPending) {
            loadPending = false;
            loadIfNeeded();
        }
    }

    @Override
    public void onDestroyView() {
        // Subscriptions end with the view, while the fragment instance itself can live on.
        if (rxManager != null) {
            rxManager.clear();
        }
        super.onDestroyView();
    }

    public abstract int getLayoutId();

    public abstract void initData(Bundle savedInstanceState);

    public void markLoaded() {
        loaded = true;
    }

    public void resetLoaded() {
        loaded = false;
    }

    /**
     * Marks the fragment loaded the first time after creation or resetLoaded. A fragment whose add
     * is still pending (commit runs later) loads once its view exists.
     */
    public void loadIfNeeded() {
        // Example: a call right after add, before the commit runs, finds rootView null and sets
        // loadPending. onViewCreated then calls in again and marks the fragment loaded. A later
        // call does nothing until resetLoaded.
        if (rootView == null) {
            loadPending = true;
        } else if (!loaded) {
            markLoaded();
        }
    }

    /** The view that stands for the fragment in the home screen (none by default). */
    public View getPlaceholderView() {
        return null;
    }

    public void receiveLoc(EmLoc loc) {
    }

    public void onOrderStatusChange(long orderId, int status, String serviceType) {
    }

    public void onDriverLocChange(long orderId, double latitude, double longitude, float bearing, String serviceType) {
    }
}
