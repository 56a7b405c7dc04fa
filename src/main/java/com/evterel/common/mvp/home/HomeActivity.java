/*
 * Home screen that shows an ad banner above a four-column grid of home entries. initViews finds
 * the container views, builds the banner pager and its indicator in code, sets up the
 * pull-to-refresh grid and then hands the banner to the base class. The inherited presenter fills
 * the screen through setHomeInfo, setBannerList and stopRefresh; the first two skip rebinding when
 * the new list equals the current one.
 */
package com.evterel.common.mvp.home;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.GridLayoutManager;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.evterel.common.R;
import com.evterel.common.activity.BaseHomeActivity;
import com.evterel.common.adapter.AdvPagerAdapter;
import com.evterel.common.adapter.HomeAdapter;
import com.evterel.common.entity.AdvInfo;
import com.evterel.common.entity.HomeInfo;
import com.evterel.common.utils.JumpUtil;
import com.evterel.common.widget.BusinessDecoration;
import com.evterel.component.entity.CompanyInfo;
import com.evterel.component.entity.EmLoc;
import com.evterel.component.utils.DensityUtil;
import com.evterel.component.utils.EmUtil;
import com.evterel.component.widget.SwipeRecyclerView;

import java.util.List;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.ViewPagerHelper;
import net.lucode.hackware.magicindicator.buildins.circlenavigator.CircleNavigator;

public class HomeActivity extends BaseHomeActivity {

    private MagicIndicator indicator;
    private HomeAdapter homeAdapter;

    private SwipeRecyclerView recyclerView;
    private LinearLayout      emptyLayout;
    private FrameLayout       bannerContainer;
    private ViewPager         bannerPager;

    private AdvPagerAdapter bannerAdapter;


    private void initBanner() {
        bannerPager = new ViewPager(this);
        // The banner takes the screen width less a 10dp margin on each side, at a 3:2 ratio: on a
        // 1080px screen where 10dp is 30px, the pager is 1020 by 680.
        int px = DensityUtil.dp2px(this, 10);
        float mWidth = DensityUtil.getScreenWidth(this) - 2 * px;
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams((int) mWidth, (int) (mWidth / 3.0f * 2));
        lp.bottomMargin = px;
        lp.topMargin = px;
        lp.leftMargin = px;
        lp.rightMargin = px;
        bannerContainer.addView(bannerPager, lp);

        // The indicator is added after the pager, so the FrameLayout draws it on top, pinned to
        // the bottom centre in a 40dp strip.
        indicator = new MagicIndicator(this);
        FrameLayout.LayoutParams lpi = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, DensityUtil.dp2px(this, 40));
        lpi.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
        bannerContainer.addView(indicator, lpi);
        bannerPager.setAdapter(bannerAdapter = new AdvPagerAdapter(false));

    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_common_home;
    }

    /**
     * Rebuilds the dots for the new banner count and selects the first dot, then binds the
     * indicator to the pager so page changes move the selection.
     */
    public void initIndicator(int size) {
        CircleNavigator circleNavigator = new CircleNavigator(HomeActivity.this);
        circleNavigator.setCircleCount(size);
        circleNavigator.setCircleColor(Color.WHITE);
        indicator.setNavigator(circleNavigator);
        indicator.onPageSelected(0);
        ViewPagerHelper.bind(indicator, bannerPager);
    }

    /**
     * Requires the views found in initViews. Tapping home_tv opens region selection, pulling the
     * list down calls fetchHomeInfo again, and load-more is switched off, so its callback does
     * nothing.
     */
    public void initRecyclerView() {

        findViewById(R.id.home_tv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                JumpUtil.jumpToRegionSelect(HomeActivity.this);
            }
        });

        recyclerView.setLoadMoreEnable(false);
        recyclerView.setRefreshEnable(true);
        recyclerView.setOnLoadListener(new SwipeRecyclerView.OnLoadListener() {
            @Override
            public void onRefresh() {
                homePresenter.fetchHomeInfo();
            }

            @Override
            public void onLoadMore() {

            }
        });
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 4);
        recyclerView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        recyclerView.setLayoutManager(gridLayoutManager);
        recyclerView.setAdapter(homeAdapter = new HomeAdapter(this, R.layout.home_item));
        // The adapter starts with the current inherited state; later changes reach it through
        // setState.
        homeAdapter.setUserType(state);
        recyclerView.getRecyclerView().addItemDecoration(new BusinessDecoration(this, 4));
    }

    @Override
    public void initViews(Bundle savedInstanceState) {
        super.initViews(savedInstanceState);
        bannerContainer = findViewById(R.id.frame_layout);
        emptyLayout = findViewById(R.id.home_ll);
        recyclerView = findViewById(R.id.business_recycler);

        // Order matters: initBanner and initRecyclerView dereference the three views found above,
        // and bindBanner passes on the pager and adapter that initBanner creates.
        initBanner();
        initRecyclerView();
        bindBanner();
    }

    @Override
    public void onBackPressed() {
        // Back closes an open drawer first, and leaves the screen only when the drawer is already
        // shut.
        if (drawer.isDrawerOpen(Gravity.START)) {
            drawer.closeDrawer(Gravity.START);
        } else {
            finishActivity();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Each return to the screen shows the refresh state; the presenter ends it through
        // stopRefresh after the home request succeeds or fails.
        recyclerView.setRefreshing(true);
    }

    @Override
    protected void onStop() {
        super.onStop();
        cancelTimer();
    }


    /**
     * The location and order callbacks from the base class do nothing on this screen.
     */
    @Override
    public void onDriverLocChange(long id, double lat, double lng, float angle, String bear) {

    }

    @Override
    public void receiveLoc(EmLoc emLoc) {

    }

    @Override
    public void onOrderStatusChange(long orderId, int status, String driName) {

    }

    @Override
    public void setBannerList(List<AdvInfo> advInfos) {
        // List.equals compares entries with AdvInfo.equals, so a refresh that returns the same ads
        // leaves the pager, the dots and lunBo alone. With zero or one ad the dots are hidden but
        // still rebuilt.
        if (!bannerAdapter.getAdvInfos().equals(advInfos)) {
            bannerAdapter.setAdvInfos(advInfos);
            if (advInfos.size() <= 1) {
                indicator.setVisibility(View.GONE);
            } else {
                indicator.setVisibility(View.VISIBLE);
            }
            initIndicator(advInfos.size());
            lunBo();
        }
    }

    @Override
    public void setHomeInfo(List<HomeInfo> homeInfos) {
        // The title and the empty view are updated on every delivery. The adapter gets new data
        // only when HomeInfo.equals finds a difference, and an empty list swaps the grid for
        // emptyLayout.
        setRegion(homeInfos.isEmpty());
        if(!homeAdapter.getData().equals(homeInfos)){
            homeAdapter.setNewData(homeInfos);
        }
    }


    @Override
    public void setRegion(boolean empty) {
        // The title falls back to the district of the last known location when the company has no
        // area set.
        CompanyInfo companyInfo = EmUtil.getCompanyInfo();
        if (TextUtils.isEmpty(companyInfo.area)) {
            EmLoc emLoc = EmUtil.getLastLoc();
            toolbar.setTitle(emLoc.district);
        } else {
            toolbar.setTitle(companyInfo.area);
        }

        if (empty) {
            recyclerView.setVisibility(View.GONE);
            emptyLayout.setVisibility(View.VISIBLE);
        } else {
            recyclerView.setVisibility(View.VISIBLE);
            emptyLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void onDialogDismiss(int type) {

    }

    @Override
    public void setState(int state) {
        super.setState(state);
        // homeAdapter exists only once initRecyclerView has run; before that, initRecyclerView
        // hands the state to the adapter when it creates it.
        if (homeAdapter != null) {
            homeAdapter.setUserType(state);
        }
    }

    @Override
    public void stopRefresh() {
        recyclerView.complete();
    }

    /**
     * Hands the pager and adapter built in initBanner to the base class.
     */
    @Override
    protected void bindBanner() {
        setBannerViews(bannerPager, bannerAdapter);
    }
}
