/*
 * Hosts a DzBusFragment declared in the layout under a toolbar whose left icon closes the screen.
 * It resets the fragment's loaded state on pause and asks it to load if needed on resume.
 */
package com.garvoza.dzbus.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.evterel.component.base.RxBaseActivity;
import com.evterel.component.widget.CusToolbar;
import com.garvoza.dzbus.R;
import com.garvoza.dzbus.fragment.DzBusFragment;

@Route(path = "/dzbus/DzBusActivity")
public class DzBusActivity extends RxBaseActivity implements View.OnClickListener {

    private CusToolbar toolbar;
    private DzBusFragment busFragment;


    @Override
    public int getLayoutId() {
        return R.layout.activity_dz_bus;
    }

    @Override
    public void initViews(Bundle savedInstanceState) {
        toolbar = findViewById(R.id.cus_toolbar);
        ImageView leftIcon = toolbar.findViewById(R.id.left_icon);
        leftIcon.setOnClickListener(this);
        TextView title = toolbar.findViewById(R.id.title);
        title.setText(R.string.custom_bus);
        // The fragment comes from the layout and may be null, which is why the lifecycle methods
        // check it.
        busFragment = (DzBusFragment) getSupportFragmentManager().findFragmentById(R.id.dzBus);
    }

    /**
     * Only the toolbar's left icon registers this listener, so any click here closes the screen.
     */
    @Override
    public void onClick(View v) {
        finish();
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (busFragment != null) {
            busFragment.resetLoaded();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (busFragment != null) {
            busFragment.loadIfNeeded();
        }
    }

    @Override
    public boolean isEnableSwipe() {
        return false;
    }
}
