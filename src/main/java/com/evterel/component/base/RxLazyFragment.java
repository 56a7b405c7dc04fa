/*
 * Defers a fragment's loading until two conditions hold at once: its view has been created
 * (prepared), and the pager reports it visible through setUserVisibleHint. Both events call
 * tryLoad, so whichever comes last triggers lazyLoad. onDestroyView resets prepared, so a
 * recreated view waits again.
 */
package com.evterel.component.base;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.evterel.component.rxmvp.RxManager;

/**
 * Fragment of a ViewPager tab: lazyLoad() runs once the view is ready and the tab is visible.
 */
public abstract class RxLazyFragment extends Fragment {

    protected View rootView;
    protected RxManager rxManager = new RxManager();

    /**
     * prepared is true from onViewCreated until onDestroyView; visible mirrors the latest
     * visibility hint.
     */
    private boolean prepared;
    private boolean visible;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(getLayoutId(), container, false);
        return rootView;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        prepared = true;
        initData(savedInstanceState);
        // Covers a fragment that is already marked visible and gets no later setUserVisibleHint
        // call.
        if (getUserVisibleHint()) {
            visible = true;
        }
        tryLoad();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        visible = isVisibleToUser;
        tryLoad();
    }

    private void tryLoad() {
        if (prepared && visible) {
            // No loaded flag is kept, so lazyLoad runs again each time the tab becomes visible
            // while prepared. For example, swiping away and back calls it a second time.
            lazyLoad();
        }
    }

    @Override
    public void onDestroyView() {
        prepared = false;
        if (rxManager != null) {
            rxManager.clear();
        }
        super.onDestroyView();
    }

    public abstract int getLayoutId();

    public abstract void initData(Bundle savedInstanceState);

    protected abstract void lazyLoad();

    @SuppressWarnings("unchecked")
    public <T extends View> T findView(int id) {
        // The cast to the caller's type is unchecked, so a wrong type fails with
        // ClassCastException at the call site. A call before onCreateView throws
        // NullPointerException.
        return (T) rootView.findViewById(id);
    }
}
