/*
 * Hosts the airline screen: it supplies the layout, sets a fixed toolbar title and makes itself
 * the toolbar's left-button listener, with swipe handling turned off by returning false.
 */
package com.garvoza.airline.activity;

import android.os.Bundle;
import android.view.View;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.evterel.component.base.RxBaseActivity;
import com.evterel.component.widget.CusToolbar;
import com.garvoza.airline.R;

@Route(path = "/airline/MainActivity")
public class MainActivity extends RxBaseActivity implements View.OnClickListener {

    private CusToolbar toolbar;
    @Override
    public int getLayoutId() {
        return R.layout.activity_main;
    }

    @Override
    public void initViews(Bundle savedInstanceState) {

        toolbar = findViewById(R.id.main_ctl);
        toolbar.setTitle("机场专线").setLeftClickListener(this);
    }

    @Override
    public boolean isEnableSwipe() {
        return false;
    }

    @Override
    public void onClick(View view) {
        // Every click routed here closes the screen, because the toolbar's left button is the only
        // view given this listener.
        finish();
    }
}
