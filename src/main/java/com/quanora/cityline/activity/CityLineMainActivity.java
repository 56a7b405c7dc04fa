/*
 * Entry screen for the city line feature, reached through the ARouter path below. It draws under a
 * transparent status bar and puts a white title and a back button on its toolbar.
 */
package com.quanora.cityline.activity;

import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.evterel.component.base.RxBaseActivity;
import com.evterel.component.utils.AlexStatusBarUtils;
import com.evterel.component.utils.UIStatusBarHelper;
import com.quanora.cityline.R;

@Route(path = "/cityline/CityLineMainActivity")
public class CityLineMainActivity extends RxBaseActivity {

    @Override
    public boolean isEnableSwipe() {
        return false;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_cityline_main;
    }

    @Override
    public void initViews(Bundle savedInstanceState) {

        AlexStatusBarUtils.setTransparentStatusBar(this, null);
        Toolbar toolbar = findViewById(R.id.toolbar);
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) toolbar.getLayoutParams();
        // The toolbar is pushed down by the status bar height so it sits below the transparent
        // status bar instead of under it.
        params.topMargin = UIStatusBarHelper.getStatusbarHeight(this);
        toolbar.setLayoutParams(params);
        setupToolbar(toolbar, getString(R.string.special_car));
    }

    protected void setupToolbar(Toolbar toolbar, String title) {
        // Returns early on a null toolbar or title. Otherwise the built-in title is blanked so
        // only the custom toolbar_tv text shows, and the icon_iv image acts as a back button that
        // finishes the activity.
        if (toolbar == null || title == null) return;
        toolbar.setTitle("");
        TextView toolbartv = (TextView) toolbar.findViewById(R.id.toolbar_tv);
        toolbartv.setText(title);
        toolbartv.setTextColor(ContextCompat.getColor(this, android.R.color.white));
        toolbartv.setTextSize(18);
        setSupportActionBar(toolbar);
        ImageView backiv = (ImageView) toolbar.findViewById(R.id.icon_iv);
        backiv.setImageResource(R.mipmap.center_back_white);
        toolbar.findViewById(R.id.icon_iv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }
}
