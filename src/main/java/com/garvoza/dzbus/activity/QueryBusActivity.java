/*
 * Shows bus results for one route over seven consecutive days, starting today, with one
 * QueryBusFragment per day in a ViewPager linked to a TabLayout. Route data from the intent extras
 * is copied into each fragment's arguments. The previous and next icons step selectedIndex and
 * select that tab. The tab listener keeps selectedIndex and each icon's enabled state in sync, and
 * a "day" extra preselects the tab whose label matches it.
 */
package com.garvoza.dzbus.activity;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evterel.common.adapter.VpAdapter;
import com.evterel.component.base.RxBaseActivity;
import com.evterel.component.utils.TimeUtil;
import com.evterel.component.widget.CusToolbar;
import com.luck.picture.lib.tools.ScreenUtils;
import com.garvoza.dzbus.R;
import com.garvoza.dzbus.fragment.QueryBusFragment;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

public class QueryBusActivity extends RxBaseActivity {

    ImageView previousDayIcon;
    ImageView nextDayIcon;
    TabLayout dayTabs;
    ViewPager viewPager;
    /**
     * A non-empty value must be at least five characters long, because setupTabs drops its first
     * five characters before matching it against the tab labels.
     */
    public String day;
    private List<Fragment> fragments;
    private VpAdapter pagerAdapter;
    /**
     * Mirrors the selected tab's position and is kept between 0 and 6 only by the arrow icons'
     * enabled state.
     */
    private int selectedIndex = 0;

    @Override
    public int getLayoutId() {
        return R.layout.activity_query_bus;
    }

    @Override
    public void initToolBar() {
        super.initToolBar();
        CusToolbar toolbar = findViewById(R.id.cus_toolbar);
        toolbar.setLeftClickListener(v -> {
            finish();
        });

        toolbar.setTitleText(getIntent().getStringExtra("startName")
                + "-" + getIntent().getStringExtra("endName"));

    }

    @Override
    public void initViews(Bundle savedInstanceState) {



        day = getIntent().getStringExtra("day");

        previousDayIcon = findViewById(R.id.sub);
        nextDayIcon = findViewById(R.id.add);
        dayTabs = findViewById(R.id.tab_tl);
        viewPager = findViewById(R.id.view_pager);

        // The first tab is selected at start, so stepping back is disabled until another tab is
        // chosen.
        previousDayIcon.setEnabled(false);
        nextDayIcon.setEnabled(true);

        setupTabs();

        // getTabAt returns null outside 0 to 6; the tab listener disables the icon at each end to
        // keep the index in range.
        previousDayIcon.setOnClickListener(v -> {
            selectedIndex--;
            dayTabs.getTabAt(selectedIndex).select();
        });
        nextDayIcon.setOnClickListener(v -> {
            selectedIndex++;
            dayTabs.getTabAt(selectedIndex).select();
        });
    }

    /**
     * Posted so it runs after the tabs are laid out. For each tab view it reads the private
     * mTextView field by reflection, sizes the tab to the text width and adds a 16dp left margin,
     * plus a right margin on the last tab.
     */
    public void reflex(final TabLayout tabLayout) {
        tabLayout.post(() -> {
            try {
                LinearLayout mTabStrip = (LinearLayout) tabLayout.getChildAt(0);

                int dp20 = ScreenUtils.dip2px(this, 16);

                for (int i = 0; i < mTabStrip.getChildCount(); i++) {
                    View tabView = mTabStrip.getChildAt(i);

                    Field mTextViewField = tabView.getClass().getDeclaredField("mTextView");
                    mTextViewField.setAccessible(true);

                    TextView mTextView = (TextView) mTextViewField.get(tabView);

                    tabView.setPadding(0, 0, 0, 0);

                    //重新设置tab的宽度
                    int width = 0;
                    width = mTextView.getWidth();
                    // An unmeasured TextView reports a width of 0, so it is measured with
                    // unspecified constraints instead.
                    if (width == 0) {
                        mTextView.measure(0, 0);
                        width = mTextView.getMeasuredWidth();
                    }

                    LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) tabView.getLayoutParams();
                    params.width = width;
                    params.leftMargin = dp20;
                    if (i == mTabStrip.getChildCount() - 1) {
                        params.rightMargin = dp20;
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
        // Fragment i gets today plus i days as yyyy-MM-dd; the int offset tops out at 6 days, or
        // 518,400,000 ms, which still fits in an int.
        for (int i = 0; i < 7; i++) {
            QueryBusFragment busFragment = new QueryBusFragment();
            Bundle bundle = new Bundle();
            bundle.putString("day", TimeUtil.getTime("yyyy-MM-dd",
                    System.currentTimeMillis() + i * 24 * 60 * 60 * 1000));
            bundle.putLong("startId", getIntent().getLongExtra("startId", 0l));
            bundle.putLong("endId", getIntent().getLongExtra("endId", 0l));
            bundle.putString("startName", getIntent().getStringExtra("startName"));
            bundle.putString("endName", getIntent().getStringExtra("endName"));
            bundle.putString("startAddress", getIntent().getStringExtra("startAddress"));
            bundle.putString("endAddress", getIntent().getStringExtra("endAddress"));
            bundle.putInt("startSequence", getIntent().getIntExtra("startSequence", 1));

            busFragment.setArguments(bundle);
            fragments.add(busFragment);
        }
    }

    private void setupTabs() {
        dayTabs.setupWithViewPager(viewPager);
        createFragments();
        // A limit of 7 keeps all seven day pages alive instead of recreating them as the user
        // swipes.
        viewPager.setOffscreenPageLimit(7);
        pagerAdapter = new VpAdapter(getSupportFragmentManager(), fragments);
        viewPager.setAdapter(pagerAdapter);

        reflex(dayTabs);

        dayTabs.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                selectedIndex = tab.getPosition();

                // Disables the previous icon on the first tab and the next icon on the last (index
                // 6), so the arrows can never step off the ends.
                if (selectedIndex == 0) {
                    previousDayIcon.setEnabled(false);
                } else {
                    previousDayIcon.setEnabled(true);
                }

                if (selectedIndex == 6) {
                    nextDayIcon.setEnabled(false);
                } else {
                    nextDayIcon.setEnabled(true);
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });


        // The tabs come from the adapter's pages, and their labels are overwritten here with month
        // and day from "MM-dd". The dash becomes 月 with 日 appended, and today's tab gets an extra
        // suffix.
        for (int i = 0; i < 7; i++) {
            String dayStr = TimeUtil.getTime("MM-dd",
                    System.currentTimeMillis() + i * 24 * 60 * 60 * 1000);
            dayStr = dayStr.replace("-", "月") + "日";
            if (i == 0) {
                dayStr += " 今天";
            }
            dayTabs.getTabAt(i).setText(dayStr);

            // A day extra in yyyy-MM-dd form becomes MM月dd after dropping the year and replacing
            // the dash, so it matches the label built from the same date. Selecting that tab fires
            // the listener, which updates selectedIndex and the arrow icons.
            if (!TextUtils.isEmpty(day) && dayStr.contains(day.substring(5).replace("-", "月"))) {
                dayTabs.getTabAt(i).select();
            }

        }
    }

    @Override
    public boolean isEnableSwipe() {
        return false;
    }
}
