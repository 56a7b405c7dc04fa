/*
 * Shows a trip between two stations as seven BanciInfoFragment pages, one per day starting today,
 * in a ViewPager with date tabs. initViews reads the start station, end station and a day string
 * from the intent, then setupTabs builds the pages, links the TabLayout, shrinks each tab to its
 * text and selects the tab whose label contains that day. The sub and add buttons move selectedTab
 * one step, and the tab-selected listener keeps selectedTab and both buttons' enabled states
 * matching the real selection.
 */
package com.garvoza.pinche.activity;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.evterel.common.adapter.VpAdapter;
import com.evterel.common.entity.Station;
import com.evterel.component.base.RxBaseActivity;
import com.evterel.component.utils.Log;
import com.evterel.component.utils.TimeUtil;
import com.evterel.component.widget.CusToolbar;
import com.luck.picture.lib.tools.ScreenUtils;
import com.garvoza.pinche.R;
import com.garvoza.pinche.fragment.BanciInfoFragment;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

@Route(path = "/pinche/BanciInfoActivity")
public class BanciInfoActivity extends RxBaseActivity {

    TabLayout tabLayout;
    ViewPager viewPager;

    ImageView subButton;
    ImageView addButton;

    public Station startStation;
    public Station endStation;
    public String day;

    private List<Fragment> fragments;
    private VpAdapter adapter;

    /**
     * Position of the selected tab; it stays within 0 to 6 only because onTabSelected disables the
     * buttons at the ends.
     */
    private int selectedTab = 0;

    @Override
    public int getLayoutId() {
        return R.layout.activity_pinche_banci_info;
    }

    @Override
    public void initToolBar() {
        super.initToolBar();
        CusToolbar cusToolbar = findViewById(R.id.cus_toolbar);
        cusToolbar.setLeftClickListener(view -> finish());
        // The stations are assigned only in initViews, so this needs initViews to have run first
        // or it throws on null.
        cusToolbar.setTitle(startStation.stationName + "-" + endStation.stationName)
                .setTitleSelected(true);
    }

    @Override
    public boolean isEnableSwipe() {
        return false;
    }

    @Override
    public void initViews(Bundle savedInstanceState) {

        startStation = (Station) getIntent().getSerializableExtra("startStation");
        endStation = (Station) getIntent().getSerializableExtra("endStation");
        day = getIntent().getStringExtra("day");

        subButton = findViewById(R.id.sub);
        addButton = findViewById(R.id.add);
        tabLayout = findViewById(R.id.tab_tl);
        viewPager = findViewById(R.id.view_pager);

        // These states match tab 0, because the listener that normally sets them is added after
        // setupWithViewPager and so misses the initial selection.
        subButton.setEnabled(false);
        addButton.setEnabled(true);

        setupTabs();

        // Selecting the tab fires onTabSelected, which reassigns selectedTab from the tab position
        // and updates both buttons.
        subButton.setOnClickListener(view -> {
            selectedTab--;
            tabLayout.getTabAt(selectedTab).select();
        });

        addButton.setOnClickListener(view -> {
            selectedTab++;
            tabLayout.getTabAt(selectedTab).select();
        });
    }

    public void reflex(final TabLayout tabLayout) {
        //让每个tab的宽度等于其文字宽度，并用左右外边距隔开
        tabLayout.post(() -> {
            try {
                //拿到tabLayout的mTabStrip属性
                LinearLayout mTabStrip = (LinearLayout) tabLayout.getChildAt(0);

                int dp10 = ScreenUtils.dip2px(this, 16);

                for (int i = 0; i < mTabStrip.getChildCount(); i++) {
                    View tabView = mTabStrip.getChildAt(i);

                    //拿到tabView的mTextView属性
                    Field mTextViewField = tabView.getClass().getDeclaredField("mTextView");
                    mTextViewField.setAccessible(true);

                    TextView mTextView = (TextView) mTextViewField.get(tabView);

                    tabView.setPadding(0, 0, 0, 0);

                    //测量mTextView的宽度
                    int width = mTextView.getWidth();
                    if (width == 0) {
                        // A measure spec of 0 is UNSPECIFIED with size 0, so the text view reports
                        // its natural width.
                        mTextView.measure(0, 0);
                        width = mTextView.getMeasuredWidth();
                    }

                    //设置tab宽度与左右间距
                    LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) tabView.getLayoutParams();
                    params.width = width;
                    params.leftMargin = dp10;
                    // Every tab gets the 16 dp gap on its left and only the last one also on its
                    // right, so gaps between tabs are not doubled.
                    if (i == mTabStrip.getChildCount() - 1) {
                        params.rightMargin = dp10;
                    }
                    tabView.setLayoutParams(params);

                    tabView.invalidate();
                }

            } catch (NoSuchFieldException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            }
        });
    }

    private void createFragments() {
        fragments = new ArrayList<>();
        for (int i = 0; i < 7; i++) {
            BanciInfoFragment fragment = new BanciInfoFragment();
            Bundle bundle = new Bundle();
            // Page i gets the date i days from now, such as i=2 adding 172,800,000 ms; the product
            // is computed in int, which holds for these seven values.
            bundle.putString("day", TimeUtil.getTime("yyyy-MM-dd", System.currentTimeMillis() + i * 24 * 60 * 60 * 1000));
            bundle.putSerializable("startStation", startStation);
            bundle.putSerializable("endStation", endStation);
            fragment.setArguments(bundle);
            fragments.add(fragment);
        }
    }

    private void setupTabs() {
        createFragments();
        // A limit of 7 keeps all seven pages alive, so switching days never destroys and rebuilds
        // a fragment.
        viewPager.setOffscreenPageLimit(7);
        adapter = new VpAdapter(getSupportFragmentManager(), fragments);
        viewPager.setAdapter(adapter);

        // Creates one tab per adapter page, which is what makes getTabAt valid for indexes 0 to 6
        // below.
        tabLayout.setupWithViewPager(viewPager);

        reflex(tabLayout);

        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                selectedTab = tab.getPosition();
                Log.e("BanciInfoActivity", "onTabSelected" + selectedTab);

                if (selectedTab == 0) {
                    subButton.setEnabled(false);
                } else {
                    subButton.setEnabled(true);
                }

                if (selectedTab == 6) {
                    addButton.setEnabled(false);
                } else {
                    addButton.setEnabled(true);
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });

        for (int i = 0; i < 7; i++) {
            // The tab labels use the same day offsets as the fragments, formatted as month and
            // day, and only the first label gets the extra today suffix.
            String day = TimeUtil.getTime("MM月dd日", System.currentTimeMillis() + i * 24 * 60 * 60 * 1000);
            if (i == 0) {
                day += "今天";
            }
            tabLayout.getTabAt(i).setText(day);
            // Matching is by substring, so the intent's day string must appear inside a label; if
            // none matches, the initial first tab stays selected, and a match fires the listener
            // so the buttons follow.
            if (day.contains(this.day)) {
                tabLayout.getTabAt(i).select();
            }
        }
    }
}
