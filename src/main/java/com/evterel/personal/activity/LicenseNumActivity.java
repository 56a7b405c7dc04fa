/*
 * Shows a licence plate number entry screen with a back button in the toolbar; it sets up the
 * title and looks up its views but attaches no input handling.
 */
package com.evterel.personal.activity;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evterel.component.base.RxBaseActivity;
import com.evterel.personal.R;

public class LicenseNumActivity extends RxBaseActivity {

    @Override
    public int getLayoutId() {
        return R.layout.activity_p_license_num;
    }

    @Override
    public void initViews(Bundle savedInstanceState) {
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        // The title view is looked up on the whole activity, while the back icon is looked up
        // inside the toolbar.
        TextView toolbarTv = (TextView) findViewById(R.id.toolbar_tv);
        toolbarTv.setText("车牌号码");
        ImageView iconIv = (ImageView) toolbar.findViewById(R.id.icon_iv);
        iconIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        EditText et_license = (EditText) findViewById(R.id.et_license);

        LinearLayout activity_license = (LinearLayout) findViewById(R.id.activity_license);
    }

    /**
     * Swipe support is turned off for this screen.
     */
    @Override
    public boolean isEnableSwipe() {
        return false;
    }
}
