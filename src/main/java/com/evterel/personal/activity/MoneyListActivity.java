/*
 * Shows a paged list of money-flow records for the id returned by EmUtil.getPasId(), ten rows per
 * request, in a SwipeRecyclerView. Pull-to-refresh sets page to 1 and load-more increments it, and
 * both then call loadData, the only method here that queries the network. Responses are handled on
 * the main thread: page 1 replaces the accumulated moneyList and later pages append to it, and the
 * whole list is then handed to the adapter. The server total decides whether load-more stays on.
 * An empty list or a failed request shows a tappable image that hides itself and puts the list
 * back into its refreshing state.
 */
package com.evterel.personal.activity;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.evterel.component.AppConstants;
import com.evterel.component.base.RxBaseActivity;
import com.evterel.component.network.ApiSubscriber;
import com.evterel.component.network.HaveErrSubscriberListener;
import com.evterel.component.network.RetrofitClient;
import com.evterel.component.network.ResponseFunc2;
import com.evterel.component.utils.EmUtil;
import com.evterel.component.widget.SwipeRecyclerView;
import com.evterel.personal.PersenalService;
import com.evterel.personal.R;
import com.evterel.personal.adapter.MyMoneyListAdapter;
import com.evterel.personal.entity.MoneyListBean;
import com.evterel.personal.entity.MoneyListResult;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;

public class MoneyListActivity extends RxBaseActivity {

    private SwipeRecyclerView recyclerView;

    private ImageView emptyImage;

    private MyMoneyListAdapter adapter;

    /**
     * Holds every row received since the last page-1 response; the adapter is given this same list
     * after each response.
     */
    private List<MoneyListBean> moneyList;

    /**
     * One-based page number sent with each request; the listener changes it before calling
     * loadData, so it names the page being fetched.
     */
    private int page = 1;

    private TextView titleText;

    @Override
    public boolean isEnableSwipe() {
        return true;
    }

    @Override

    public int getLayoutId() {
        return R.layout.activity_p_base_list;
    }

    @Override
    public void initViews(Bundle bundle) {
        Toolbar toolbar = findViewById(R.id.toolbar);

        ImageView iconView = toolbar.findViewById(R.id.icon_iv);
        iconView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        titleText = (TextView) toolbar.findViewById(R.id.toolbar_tv);
        titleText.setText("资金流水");

        recyclerView = findViewById(R.id.recyclerView);

        emptyImage = findViewById(R.id.empty_img);
        moneyList = new ArrayList<>();

        adapter = new MyMoneyListAdapter(this);

        recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        recyclerView.setAdapter(adapter);
        recyclerView.setOnLoadListener(new SwipeRecyclerView.OnLoadListener() {
            @Override
            public void onLoadMore() {
                // Advance before fetching so loadData asks for the next page; onError steps it
                // back if that request fails.
                page++;
                loadData();
            }

            @Override
            public void onRefresh() {
                page = 1;
                loadData();
            }
        });
        // Puts the list into its refreshing state at start-up; loadData itself is reached only
        // through the listener callbacks above.
        recyclerView.setRefreshing(true);
    }

    private void loadData() {
        Observable observable = RetrofitClient.getInstance()
                .createService(AppConstants.BASE_URL, PersenalService.class)
                .flowingList(EmUtil.getPasId(), page, 10)
                .map(new ResponseFunc2())
                .subscribeOn(rx.schedulers.Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
        // The subscription is added to rxManager from the base activity rather than kept in a
        // field of this class.
        rxManager.add(observable.subscribe(new ApiSubscriber<MoneyListResult>(this, false, false,
                new HaveErrSubscriberListener<MoneyListResult>() {
                    @Override
                    public void onNext(MoneyListResult moneyListResult) {
                        recyclerView.complete();
                        // Page 1 means a refresh, so earlier pages are dropped before the new rows
                        // are added.
                        if (page == 1) {
                            moneyList.clear();
                        }
                        if (moneyListResult.data != null) {
                            moneyList.addAll(moneyListResult.data);
                        }
                        adapter.setItems(moneyList);

                        // With ten rows per page, load-more stays on only while the server total
                        // exceeds the rows requested so far: a total of 25 keeps it on at page 2
                        // (20) and turns it off at page 3 (30).
                        if (moneyListResult.total <= page * 10) {
                            recyclerView.setLoadMoreEnable(false);
                        } else {
                            recyclerView.setLoadMoreEnable(true);
                        }

                        // Tests the accumulated list, not this response, so an empty later page
                        // leaves the earlier rows on screen.
                        if (moneyList.size() == 0) {
                            showErr(0);
                        } else {
                            hideEmpty();
                        }
                    }

                    @Override
                    public void onError(int errCode) {
                        recyclerView.complete();
                        // Undo the onLoadMore increment so the next load-more asks for the same
                        // page again, e.g. page 3 fails → 2, next scroll → 3; page 1 is never
                        // lowered.
                        if (page > 1) {
                            page--;
                        }
                        showErr(errCode);
                    }
                })));
    }

    /**
     * errCode is not read, so the empty case and every failure look the same.
     */
    private void showErr(int errCode) {
        emptyImage.setVisibility(View.VISIBLE);
        // Tapping the image hides it and returns the list to its refreshing state, the same step
        // initViews uses to start loading.
        emptyImage.setOnClickListener((view) -> {
            hideEmpty();
            recyclerView.setRefreshing(true);
        });
    }

    private void hideEmpty() {
        emptyImage.setVisibility(View.GONE);
    }
}
