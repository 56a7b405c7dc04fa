/*
 * Shows the invitation layout with the base activity's swipe setting off.
 */
package com.evterel.personal.activity;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evterel.component.base.RxBaseActivity;
import com.evterel.personal.R;

public class InvitationActivity extends RxBaseActivity {

    @Override
    public int getLayoutId() {
        return R.layout.activity_p_invitation;
    }

    /**
     * Looks up the toolbar, share image, share-channel entries and container into locals; none are
     * kept in fields or given listeners or data.
     */
    @Override
    public void initViews(Bundle savedInstanceState) {
        ImageView leftBtn = findViewById(R.id.icon_iv);
        TextView title = findViewById(R.id.toolbar_tv);
        TextView rightBtn = findViewById(R.id.toolbar_right_text);

        Toolbar toolbar = findViewById(R.id.toolbar);
        ImageView shareImage = findViewById(R.id.share_image);
        TextView tvWechat = findViewById(R.id.tv_wechat);
        TextView tvMoments = findViewById(R.id.tv_moments);
        TextView tvQZone = findViewById(R.id.tv_qzone);
        TextView tvQ = findViewById(R.id.tv_qq);
        TextView tvMsg = findViewById(R.id.tv_sms);
        LinearLayout daoquan = findViewById(R.id.activity_account_detail);

    }

    @Override
    public boolean isEnableSwipe() {
        return false;
    }
}
