/*
 * Hosts the carpool web page fragment and forwards pause and resume to it. finish is redirected to
 * the web view's back navigation while a web view exists, so the toolbar back button steps through
 * page history. The activity itself closes through super.finish when a FinishEvent arrives, which
 * CreateInfoActivity posts when it opens. The right toolbar text swaps the web fragment for the
 * line search fragment.
 */
package com.garvoza.pinche.activity;

import android.os.Bundle;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.evterel.component.base.RxBaseActivity;
import com.evterel.component.entity.FinishEvent;
import com.evterel.component.widget.CusToolbar;
import com.garvoza.pinche.R;
import com.garvoza.pinche.fragment.PinCheWebFragment;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

@Route(path = "/pinche/PincheMainActivity")
public class PincheMainActivity extends RxBaseActivity {

    private PinCheWebFragment webFragment;

    /**
     * Back moves within the web view instead of closing; the activity closes here only when the
     * fragment has no web view.
     */
    @Override
    public void finish() {
        if (webFragment.getWebView() != null) {
            webFragment.getWebView().goBack();
        } else {
            super.finish();
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_pinche_main;
    }

    @Override
    public void initToolBar() {
        super.initToolBar();
        CusToolbar cusToolbar = findViewById(R.id.cus_toolbar);
        cusToolbar.setLeftClickListener(view -> finish());
        cusToolbar.setTitle("定制拼车");
        cusToolbar.setRightText("班次查询", view -> {
            com.garvoza.pinche.fragment.PinCheFragment search = new com.garvoza.pinche.fragment.PinCheFragment();
            getSupportFragmentManager().beginTransaction().replace(R.id.carpool_main_fl, search).commit();
            search.loadIfNeeded();
        });
    }

    @Override
    public void initViews(Bundle savedInstanceState) {
        webFragment = new PinCheWebFragment();
        Bundle bundle = new Bundle();
        bundle.putBoolean("isActivity", true);
        webFragment.setArguments(bundle);
        getSupportFragmentManager().beginTransaction().replace(R.id.carpool_main_fl, webFragment).commit();

        // Registered here and unregistered in onDestroy, so FinishEvent is received for the
        // activity's whole lifetime.
        EventBus.getDefault().register(this);
    }

    @Override
    public boolean isEnableSwipe() {
        return false;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onFinishEvent(FinishEvent finishEvent) {
        super.finish();
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (webFragment != null) {
            webFragment.onActivityPause();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (webFragment != null) {
            webFragment.onActivityResume();
        }
    }
}
