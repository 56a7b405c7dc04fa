/*
 * Hosts the taxi screen. It creates a TaxiFragment from its launch intent's order string and
 * fromNotify flag, keeps the screen on, and forwards lifecycle, location and order-push events to
 * that fragment. It listens to the location and message receivers only between onStart and onStop.
 * Both the back button and the toolbar back icon go through performClick to the fragment's
 * placeholder view.
 */
package com.quanora.taxi.mvp;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.view.WindowManager;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.evterel.component.base.RxBaseActivity;
import com.evterel.component.entity.EmLoc;
import com.evterel.component.loc.LocObserver;
import com.evterel.component.loc.LocReceiver;
import com.evterel.component.push.MessageReceiver;
import com.evterel.component.push.OrderChangeObserver;
import com.evterel.component.widget.CusToolbar;
import com.quanora.taxi.R;

@Route(path = "/taxi/TaxiActivity")
public class TaxiActivity extends RxBaseActivity implements OrderChangeObserver,LocObserver {

    CusToolbar toolbar;
    private TaxiFragment taxiFragment;

    @Override
    public int getLayoutId() {
        return R.layout.activity_taxi_layout;
    }

    @Override
    public void initToolBar(){
        super.initToolBar();
        toolbar = (CusToolbar) findViewById(R.id.cus_toolbar);
        toolbar.setLeftIcon(R.mipmap.center_back_black, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                performClick();
            }
        });
    }

    @Override
    public void initViews(@Nullable Bundle savedInstanceState) {
        // Keeps the display awake for as long as this window is shown.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        taxiFragment = new TaxiFragment();
        Bundle bundle = new Bundle();
        // The extras pass through unchanged; a missing taxiOrder extra becomes a null string
        // argument and a missing fromNotify becomes false.
        bundle.putString("taxiOrder", getIntent().getStringExtra("taxiOrder"));
        bundle.putBoolean("fromNotify",getIntent().getBooleanExtra("fromNotify",false));
        taxiFragment.setArguments(bundle);
        // Using replace means a recreated activity swaps in the new fragment instead of stacking a
        // second one in main_fl.
        getSupportFragmentManager().beginTransaction().replace(R.id.main_fl, taxiFragment).commit();

    }

    @Override
    public void onBackPressed() {
        performClick();
    }

    @Override
    public void onOrderStatusChange(long orderId, int action, String orderInfo) {
        if (taxiFragment != null) {
            taxiFragment.onOrderStatusChange(orderId, action, orderInfo);
        }
    }

    @Override
    public void onDriverLocChange(long orderId, double latitude, double longitude, float bearing, String phase) {

    }

    @Override
    protected void onPause() {
        super.onPause();
        // Paired with loadIfNeeded in onResume, so the fragment can reload when the screen comes
        // back.
        if (taxiFragment != null) {
            taxiFragment.resetLoaded();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (taxiFragment != null) {
            taxiFragment.loadIfNeeded();
        }
    }

    @Override
    public boolean isEnableSwipe() {
        return false;
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Observers are added here and removed in onStop, so location and order pushes reach the
        // fragment only while the activity is started.
        LocReceiver.getInstance().addObserver(this);
        MessageReceiver.getInstance().addObserver(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        LocReceiver.getInstance().deleteObserver(this);
        MessageReceiver.getInstance().deleteObserver(this);
    }


    /**
     * Hands back navigation to the fragment's view.
     */
    public void performClick() {
        // Relies on initViews having already created taxiFragment.
        taxiFragment.getPlaceholderView().performClick();
    }


    @Override
    public void receiveLoc(EmLoc loc) {
        if (taxiFragment != null) {
            taxiFragment.receiveLoc(loc);
        }
    }

    public void setShareOnClickListener(boolean isShare) {
        toolbar.setRightText("", v -> {
        });
    }

    public void setToolbarText(String str) {
       toolbar.setTitle(str);
    }
}
