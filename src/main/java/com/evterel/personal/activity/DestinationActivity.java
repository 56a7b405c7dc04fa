/*
 * Shows the passenger's saved home and company addresses, each in its own text view. initViews
 * binds the toolbar and the two views once. onResume then sends two independent requests: type 1
 * fills the home view and type 2 fills the company view. Each request runs on the io scheduler, is
 * unwrapped by ResponseFunc and delivers on the main thread, where only the first returned address
 * is shown.
 */
package com.evterel.personal.activity;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.widget.ImageView;
import android.widget.TextView;

import com.evterel.component.ApiService;
import com.evterel.component.AppConstants;
import com.evterel.component.base.RxBaseActivity;
import com.evterel.component.entity.CommLoc;
import com.evterel.component.network.ApiSubscriber;
import com.evterel.component.network.ResponseFunc;
import com.evterel.component.network.RetrofitClient;

import com.evterel.personal.R;

import java.util.List;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 常用目的地: the saved home (type 1) and company (type 2) addresses.
 */
public class DestinationActivity extends RxBaseActivity {

    private TextView homeText;
    private TextView companyText;

    @Override
    public int getLayoutId() {
        return R.layout.activity_p_destination;
    }

    @Override
    public void initViews(Bundle savedInstanceState) {
        Toolbar toolbar = findViewById(R.id.toolbar);
        TextView title = toolbar.findViewById(R.id.toolbar_tv);
        title.setText("常用目的地");
        ImageView back = toolbar.findViewById(R.id.icon_iv);
        back.setOnClickListener(v -> finish());

        homeText = findViewById(R.id.destination_home_tv);
        companyText = findViewById(R.id.destination_company_tv);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Both loads run every time the screen comes back to the front, so an address changed on
        // another screen shows on return. Their replies may arrive in either order, which does no
        // harm because each one writes only its own view.
        load(1, homeText);
        load(2, companyText);
    }

    private void load(int type, TextView target) {
        rxManager.add(RetrofitClient.getInstance().createService(AppConstants.HOST, ApiService.class)
                .getCommUseLoc(type)
                .map(new ResponseFunc<>())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiSubscriber<List<CommLoc>>(this, false, false, locs -> {
                    // No saved address keeps the "not set" text.
                    if (locs != null && !locs.isEmpty()) {
                        // Only the first entry is used, so if two addresses come back for one
                        // type, the second never shows.
                        target.setText(locs.get(0).address);
                    } else {
                        target.setText("未设置");
                    }
                })));
    }

    @Override
    public boolean isEnableSwipe() {
        return false;
    }
}
