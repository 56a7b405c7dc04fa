/*
 * Dialog that shows advertisement pages in a ViewPager, with an icon that closes it. initView
 * looks up the views, sizes the pager to 70% of the screen width at a 3:4 width-to-height ratio
 * and attaches a new AdvPagerAdapter. setAdvInfos dereferences that adapter and getAdapter returns
 * it, so both see null until initView has run.
 */
package com.evterel.common.widget;

import android.content.Context;
import android.content.res.Resources;
import android.support.annotation.NonNull;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.evterel.common.R;
import com.evterel.common.adapter.AdvPagerAdapter;
import com.evterel.common.entity.AdvInfo;
import com.evterel.component.widget.CommonDialog;

import java.util.List;

public class HomeDialog extends CommonDialog {

    private ViewPager viewPager;
    private AdvPagerAdapter adapter;

    public HomeDialog(@NonNull Context context) {
        super(context, R.layout.activity_home_dialog);
    }

    public void setAdvInfos(List<AdvInfo> infos) {
        adapter.setAdvInfos(infos);
    }

    public AdvPagerAdapter getAdapter() {
        return adapter;
    }

    @Override
    public void initView(View view) {
        viewPager = view.findViewById(R.id.activity_home_dialog_vp);
        ImageView iv = view.findViewById(R.id.activity_home_dialog_iv);
        iv.setOnClickListener(v -> dismiss());

        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) viewPager.getLayoutParams();
        layoutParams.width = (int) (Resources.getSystem().getDisplayMetrics().widthPixels * 0.7);
        // Example: a 1080 px wide screen gives a 756 x 1008 pager; the system display metrics are
        // used rather than the dialog window's size.
        layoutParams.height = (int) (Resources.getSystem().getDisplayMetrics().widthPixels * 0.7 / 3.0 * 4.0);
        viewPager.setLayoutParams(layoutParams);

        adapter = new AdvPagerAdapter(true);
        viewPager.setAdapter(adapter);
    }

    public ViewPager getViewPager() {
        return viewPager;
    }
}
