/*
 * Shows the shifts between two stations over seven consecutive days, with one BanciInfoFragment
 * per day in a ViewPager whose tabs carry date labels. initViews reads the stations and the
 * requested day from the intent. setupTabs then builds the pages, relabels the tabs and selects
 * the tab whose label contains the requested day. The sub and add arrows move selectedIndex by one
 * and select that tab, while the tab listener writes the real position back and disables an arrow
 * at either end. reflex later resizes each tab to the width of its text.
 */
package com.quanora.cityline.activity;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evterel.component.base.RxBaseActivity;
import com.evterel.component.utils.TimeUtil;
import com.evterel.component.widget.CusToolbar;
import com.luck.picture.lib.tools.ScreenUtils;
import com.quanora.cityline.R;
import com.quanora.cityline.adapter.VpAdapter;
import com.quanora.cityline.entity.Station;
import com.quanora.cityline.fragment.BanciInfoFragment;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/**
 * 班次信息
 */

public class BanciInfoActivity extends RxBaseActivity {

    /**
     * Filled from intent extras in initViews and passed to every day page; initToolBar reads both
     * station names for the title, so they must be set before it runs.
     */
    public Station startStation;
    public Station endStation;
    /**
     * Requested day; setupTabs selects the tab whose label contains this string.
     */
    public String day;

    ImageView subButton;
    ImageView addButton;
    TabLayout tabLayout;
    ViewPager viewPager;

    private List<Fragment> fragments;
    private VpAdapter adapter;
    /**
     * Mirrors the selected tab position, from 0 to 6; the tab listener in setupTabs keeps it in
     * sync.
     */
    private int selectedIndex = 0;

    @Override
    public void initToolBar() {
        super.initToolBar();
        CusToolbar toolbar = findViewById(R.id.cus_toolbar);
        toolbar.setLeftClickListener(v -> finish());
        toolbar.setTitle(startStation.stationName + "-" + endStation.stationName)
                .setTitleSelected(true);


    }

    @Override
    public boolean isEnableSwipe() {
        return false;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_cityline_banci_info;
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

        // Starts disabled because the first tab is selected by default, and selecting that tab
        // again fires onTabReselected, not onTabSelected.
        subButton.setEnabled(false);
        setupTabs(); //初始化Tablayout





        subButton.setOnClickListener(v -> {

            // There is no range check here: the tab listener disables this arrow at position 0 and
            // the add arrow at position 6, so the index stays within the seven tabs.
            selectedIndex--;
            tabLayout.getTabAt(selectedIndex).select();
        });

        addButton.setOnClickListener(v -> {

            selectedIndex++;
            tabLayout.getTabAt(selectedIndex).select();
        });

    }


    /**
     * Work is posted so it runs after layout, when the tab text views have real widths; if a width
     * is still 0, the text is measured unconstrained instead. Each tab's private mTextView is read
     * through reflection. If that field is missing or cannot be accessed, the exception is only
     * printed, and that tab and the ones after it keep their default layout.
     */
    public void reflex(final TabLayout tabLayout) {
        //这里使用到反射，拿到Tabs的mTextView属性
        tabLayout.post(() -> {
            try {
                LinearLayout tabs = (LinearLayout) tabLayout.getChildAt(0);
                int dp16 = ScreenUtils.dip2px(this, 16);
                for (int i = 0; i < tabs.getChildCount(); i++) {
                    View tab = tabs.getChildAt(i);
                    Field mTextViewField = tab.getClass().getDeclaredField("mTextView");
                    mTextViewField.setAccessible(true);
                    TextView mTextView = (TextView) mTextViewField.get(tab);
                    // Padding is removed so the tab's width equals the text width set below.
                    tab.setPadding(0, 0, 0, 0);
                    //tab宽度与文字宽度一致
                    int width = 0;
                    width = mTextView.getWidth();
                    if (width == 0) {
                        mTextView.measure(0, 0);
                        width = mTextView.getMeasuredWidth();
                    }
                    //设置tab左间距为16dp，最后一个tab再加16dp右间距
                    LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) tab.getLayoutParams();
                    params.width = width;
                    params.leftMargin = dp16;

                    if (i == tabs.getChildCount() - 1) {
                        params.rightMargin = dp16;
                    }
                    tab.setLayoutParams(params);
                    tab.invalidate();
                }
            } catch (NoSuchFieldException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            }
        });
    }


    private void initFragments() {
        fragments = new ArrayList<>();
        // Seven pages, one per day starting today; day i is offset by i times 86,400,000 ms. For
        // example, i = 6 gives 518,400,000, which still fits in an int.
        for (int i = 0; i < 7; i++) {
            BanciInfoFragment fragment = new BanciInfoFragment();

            Bundle bundle = new Bundle();
            // Fragments receive the day as yyyy-MM-dd, while the tab labels use the MM月dd日 form.
            bundle.putString("day", TimeUtil.getTime("yyyy-MM-dd",
                    System.currentTimeMillis() + i * 24 * 60 * 60 * 1000));

            bundle.putSerializable("startStation", startStation);
            bundle.putSerializable("endStation", endStation);
            fragment.setArguments(bundle);
            fragments.add(fragment);
        }
    }

    private void setupTabs() {
        // The tabs are linked before the adapter is set, so they are created from the adapter's
        // pages; the loop at the end then overwrites their text.
        tabLayout.setupWithViewPager(viewPager);

        initFragments();
        // A limit of 7 keeps all seven day pages alive while the user switches between them.
        viewPager.setOffscreenPageLimit(7);
        adapter = new VpAdapter(getSupportFragmentManager(), fragments);
        viewPager.setAdapter(adapter);

        reflex(tabLayout);

        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                selectedIndex = tab.getPosition();
                if (selectedIndex == 0) {//第一个tab
                    subButton.setEnabled(false);
                } else {
                    subButton.setEnabled(true);
                }

                if (selectedIndex == 6) {//最后一个tab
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
            String time = TimeUtil.getTime("MM月dd日",
                    System.currentTimeMillis() + i * 24 * 60 * 60 * 1000);
            // Only the first label, for today, gets the 今天 suffix.
            if (i == 0) {
                time += "今天";
            }
            tabLayout.getTabAt(i).setText(time);
            // Each matching tab is selected in turn, so the last match wins; if none matches, the
            // first tab stays selected.
            if (time.contains(day)) {
                tabLayout.getTabAt(i).select();
            }
        }
    }
}
