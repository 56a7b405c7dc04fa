/*
 * Lists the passenger's coupons page by page through CouponPresenter. When a service type is
 * passed in, it also lets the user pick a coupon and returns it to the caller as an activity
 * result. initViews reads the optional serviceType extra, binds the views and builds the presenter
 * before initAdapter wires up the list. Pull-to-refresh and load-more change pageNo and call
 * setRefresh, and the presenter answers through showCouponList. Pages pile up in coupons, which is
 * cleared only when page 1 arrives, and the empty image also serves as a tap-to-retry control.
 */
package com.evterel.personal.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.evterel.common.entity.CouonListBean;
import com.evterel.component.base.RxBaseActivity;
import com.evterel.component.result.EmResult2;
import com.evterel.component.rxmvp.RxManager;
import com.evterel.component.utils.EmUtil;
import com.evterel.component.utils.StringUtils;
import com.evterel.component.widget.SwipeRecyclerView;
import com.evterel.personal.R;
import com.evterel.personal.adapter.CouponsAdapter;
import com.evterel.personal.contract.CouponContract;
import com.evterel.personal.presenter.CouponPresenter;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * 选择优惠券的页面
 */
@Route(path = "/personal/SelectCouponActivity")
public class SelectCouponActivity extends RxBaseActivity implements CouponContract.View {

    private CouponsAdapter adapter;

    /**
     * 1-based page to request next; reset to 1 on refresh, raised on load-more and lowered again
     * when that load fails.
     */
    private int pageNo = 1;
    private int pageSize = 10;

    /**
     * 服务类型
     */
    String serviceType;

    @Override
    public int getLayoutId() {
        return R.layout.activity_p_base_list;
    }

    /**
     * All coupons loaded so far across pages; the whole list is handed to the adapter after each
     * response.
     */
    private List<CouonListBean> coupons = new ArrayList<>();

    public SwipeRecyclerView recyclerView;

    CouponPresenter presenter;

    @Override
    public RxManager getRxManager() {
        return rxManager;
    }

    @Override
    public void initViews(Bundle savedInstanceState) {
        // serviceType stays null when the extra is missing, which leaves the list view-only with
        // no pick listener.
        if (getIntent() != null && getIntent().getStringExtra("serviceType") != null) {
            serviceType = getIntent().getStringExtra("serviceType");
        }
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);//优惠券
        ImageView imageView = (ImageView) toolbar.findViewById(R.id.icon_iv);
        imageView.setOnClickListener(v -> {
            finish();
        });

        TextView textView = (TextView) toolbar.findViewById(R.id.toolbar_tv);
        textView.setText("优惠券");

        emptyImg = (ImageView) findViewById(R.id.empty_img);
        recyclerView = (SwipeRecyclerView) findViewById(R.id.recyclerView);

        // Built before initAdapter because the load listener set there reaches the presenter
        // through setRefresh.
        presenter = new CouponPresenter(this, this);
        initAdapter();
    }

    @Override
    public boolean isEnableSwipe() {
        return false;
    }

    private ImageView emptyImg;

    public void initAdapter() {
        adapter = new CouponsAdapter(this, serviceType);
        // Coupons can be picked only when a non-blank service type was supplied; otherwise this
        // screen sets no tap listener.
        if (StringUtils.isNotBlank(serviceType)) {
            adapter.setListener(couonListBean -> {
                Intent intent =  new Intent();
                // The same id goes under two keys. coupon_detail is discount plus 折 when
                // couponType is 1 and deductible plus 元 otherwise, e.g. discount 8 gives "8折" and
                // deductible 5 gives "5元".
                intent.putExtra("couponId", couonListBean.id);
                intent.putExtra("coupon_id", couonListBean.id);
                intent.putExtra("coupon_text", couonListBean.name);
                intent.putExtra("coupon_detail", couonListBean.couponType == 1 ? couonListBean.discount + "折" : couonListBean.deductible + "元");
                setResult(RESULT_OK, intent);
                finish();
            });
        }

        recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        recyclerView.setAdapter(adapter);

        recyclerView.setOnLoadListener(new SwipeRecyclerView.OnLoadListener() {
            @Override
            public void onLoadMore() {
                pageNo++;

                setRefresh();
            }

            @Override
            public void onRefresh() {
                pageNo = 1;

                setRefresh();
            }
        });
        // Started only after the load listener is attached, so a refresh begun here is handled by
        // onRefresh with pageNo at 1.
        recyclerView.setRefreshing(true);
    }

    public void setRefresh() {

        presenter.couponList(EmUtil.getPasId(), serviceType, pageNo, pageSize);
    }

    @Override
    public void showCouponList(EmResult2<List<CouonListBean>> result) {
        recyclerView.stopLoading();

        // A null result means the request failed. Stepping pageNo back undoes onLoadMore's
        // increment, so the next load-more asks for the same page again, and page 1 is never taken
        // below 1.
        if (result == null) {
            if (pageNo > 1) {
                pageNo--;
            }
            showErr(0);
            return;
        }

        if (pageNo == 1) {
            coupons.clear();
        }

        // Coupons with status 2 are removed from the response list itself before it is appended,
        // so they never reach the adapter.
        if (result.getData() != null) {
            Iterator<CouonListBean> iterator = result.getData().iterator();
            while (iterator.hasNext()) {
                //状态为2的直接移除
                if (iterator.next().status == 2) {
                    iterator.remove();
                }
            }

            coupons.addAll(result.getData());
        }

        //总数是否大于了当前页的最大数，若大于则可以加载下一页，否则不可以
        int total = result.getTotal();
        if (total > (pageNo * 10)) {
            recyclerView.setLoadMoreEnable(true);
        } else {
            recyclerView.setLoadMoreEnable(false);
        }

        adapter.setCoupons(coupons);

        // An empty accumulated list shows the empty image instead of leaving a blank list.
        if (coupons.size() == 0) {
            showErr(0);
        } else {
            hideEmptyView();
        }
    }

    private void hideEmptyView() {
        emptyImg.setVisibility(View.GONE);
    }

    private void showErr(int errCode) {
        recyclerView.stopLoading();
        emptyImg.setVisibility(View.VISIBLE);

        // Tapping the empty image hides it and starts a refresh again, acting as a retry after a
        // failure or an empty result.
        emptyImg.setOnClickListener(view -> {
            hideEmptyView();
            recyclerView.setRefreshing(true);
        });
    }
}
