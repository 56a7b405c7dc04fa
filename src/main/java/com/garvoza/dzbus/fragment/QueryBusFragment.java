/*
 * Lists bus schedules between two stations on a given day, using arguments received in
 * setArguments. Refreshing sets page 1 and load-more increases it; both call requestBuses, whose
 * result handleQueryResult merges into lineList. Entries that can no longer be booked are moved
 * after the bookable ones, and each group is sorted by departure time. Tapping an entry fills in
 * the search's station details and opens seat selection or the confirm screen.
 */
package com.garvoza.dzbus.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.TextView;

import com.evterel.common.activity.SeatSelectActivity;
import com.evterel.common.entity.QueryLineListBean;
import com.evterel.component.AppConstants;
import com.evterel.component.base.RxLazyFragment;
import com.evterel.component.network.ApiSubscriber;
import com.evterel.component.network.HaveErrSubscriberListener;
import com.evterel.component.network.ResponseFunc2;
import com.evterel.component.network.RetrofitClient;
import com.evterel.component.widget.SwipeRecyclerView;
import com.garvoza.dzbus.BusService;
import com.garvoza.dzbus.R;
import com.garvoza.dzbus.activity.DZBusConfirmOrderActivity;
import com.garvoza.dzbus.adapter.QueryBusAdapter;
import com.garvoza.dzbus.entity.QueryBusBean;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import rx.Observable;
import rx.schedulers.Schedulers;

public class QueryBusFragment extends RxLazyFragment {

    SwipeRecyclerView recyclerView;

    TextView noTicketView;

    String day;

    QueryBusAdapter adapter;

    private long startId;

    private long endId;

    private String startStationName;

    private String endStationName;

    private String startAddress;

    private String endAddress;

    private int startSequence;

    /**
     * Grows across pages and is filtered and sorted again in full after each response.
     */
    private List<QueryLineListBean> lineList;

    private int page = 1;

    /**
     * Also used to decide whether more pages exist: more remain while total exceeds page *
     * pageSize.
     */
    private int pageSize = 100;


    @Override
    public void setArguments(@Nullable Bundle args) {
        super.setArguments(args);
        // Reads the search arguments at the moment they are set; startSequence falls back to 1
        // when absent.
        if (args != null) {
            day = args.getString("day");
            startId = args.getLong("startId");
            endId = args.getLong("endId");
            startStationName = args.getString("startName");
            endStationName = args.getString("endName");
            startAddress = args.getString("startAddress");
            endAddress = args.getString("endAddress");
            startSequence = args.getInt("startSequence", 1);
        }
    }

    @Override
    protected void lazyLoad() {
        // On first display this only shows the refreshing state; queries are sent from the load
        // listener set in initData.
        recyclerView.setRefreshing(true);
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_query_bus;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        recyclerView = (SwipeRecyclerView) findView(R.id.swipe_recycler_view);
        noTicketView = (TextView) findView(R.id.no_ticket);

        recyclerView.setOnLoadListener(new SwipeRecyclerView.OnLoadListener() {
            @Override
            public void onLoadMore() {
                // Increased before the request; onError undoes the increase if the page fails.
                page++;
                requestBuses();
            }

            @Override
            public void onRefresh() {
                page = 1;
                requestBuses();
            }
        });

        LinearLayoutManager linearLayoutManager =
                new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(linearLayoutManager);
        // Off at first; handleQueryResult turns it on only when the server reports more rows than
        // have been loaded.
        recyclerView.setLoadMoreEnable(false);

        adapter = new QueryBusAdapter(getContext(), startStationName, endStationName);
        adapter.setListener(queryLineListBean -> {
            // The list item lacks the search's stations, so they are copied in before it is passed
            // on to the next screen.
            queryLineListBean.startId = startId;
            queryLineListBean.endId = endId;
            queryLineListBean.startStationName = startStationName;
            queryLineListBean.endStationName = endStationName;
            queryLineListBean.startAddress = startAddress;
            queryLineListBean.endAddress = endAddress;
            Intent intent = new Intent();
            intent.putExtra("queryLineListBean", queryLineListBean);
            // Model 2 goes to seat selection of type "country". Other entries open the confirm
            // screen only if restrict is 1 or seats remain, so a tap on a sold-out unrestricted
            // entry does nothing.
            if (queryLineListBean.model == 2) {
                intent.setClass(getContext(), SeatSelectActivity.class);
                intent.putExtra("type", "country");
                startActivity(intent);
            } else if (queryLineListBean.restrict == 1 || queryLineListBean.seats > 0) {
                intent.setClass(getContext(), DZBusConfirmOrderActivity.class);
                startActivity(intent);
            }
        });
        recyclerView.setAdapter(adapter);
        lineList = new ArrayList<>();
    }

    protected void requestBuses() {
        Observable observable = RetrofitClient.getInstance()
                .createService(AppConstants.HOST, BusService.class)
                .getBanciInfo(startId, endId, day, startSequence, page, pageSize)
                .map(new ResponseFunc2<QueryBusBean>())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io());

        rxManager.add(observable.subscribe(new ApiSubscriber<QueryBusBean>(getContext(), false, false, new HaveErrSubscriberListener<QueryBusBean>() {
            @Override
            public void onNext(QueryBusBean queryBusBean) {
                handleQueryResult(queryBusBean);
            }

            @Override
            public void onError(int code) {
                // Puts the page back, so the next load-more asks for the same page again; page 1
                // is never lowered.
                if (page > 1) {
                    page--;
                }
                showEmptyView();
            }
        })));
    }

    private void handleQueryResult(QueryBusBean queryBusBean) {
        recyclerView.complete();
        // A refresh replaces the list; later pages add to it.
        if (page == 1) {
            lineList.clear();
        }
        if (queryBusBean != null && queryBusBean.data != null) {
            lineList.addAll(queryBusBean.data);
        }
        // 已过滤班次排序
        List<QueryLineListBean> ignorelist = new ArrayList<>();
        long now = System.currentTimeMillis();
        for (QueryLineListBean queryLineListBean : lineList) {
            // time is in seconds, since it is multiplied by 1000 to compare with milliseconds.
            // With waitTime 0 and stopSaleMinute 30, sales close 1800 s before time. Status 10
            // entries, and unrestricted ones with 0 seats, are also set aside.
            if (now >= ((queryLineListBean.time + (queryLineListBean.waitTime - queryLineListBean.stopSaleMinute) * 60) * 1000L)
                    || queryLineListBean.status == 10 || (queryLineListBean.restrict != 1 && queryLineListBean.seats == 0)) {
                ignorelist.add(queryLineListBean);
            }
        }

        // 已添加的出发时间排序
        lineList.removeAll(ignorelist);
        // Ascending by time; Collections.sort is stable, so entries with equal times keep the
        // order the server sent.
        Collections.sort(lineList, new Comparator<QueryLineListBean>() {
            @Override
            public int compare(QueryLineListBean o1, QueryLineListBean o2) {
                if (o1.time > o2.time) {
                    return 1;
                } else if (o1.time < o2.time) {
                    return -1;
                }
                return 0;
            }
        });
        // 已过滤班次出发时间排序
        Collections.sort(ignorelist, new Comparator<QueryLineListBean>() {
            @Override
            public int compare(QueryLineListBean o1, QueryLineListBean o2) {
                if (o1.time > o2.time) {
                    return 1;
                } else if (o1.time < o2.time) {
                    return -1;
                }
                return 0;
            }
        });
        // 已添加 + 已过滤
        lineList.addAll(ignorelist);

        if (queryBusBean != null) {
            // For example, with total 150: page 1 gives 150 > 100, so load-more is on; page 2
            // gives 150 > 200, which is false, so it is off.
            if (queryBusBean.total > page * pageSize) {
                recyclerView.setLoadMoreEnable(true);
            } else {
                recyclerView.setLoadMoreEnable(false);
            }
        } else {
            recyclerView.setLoadMoreEnable(false);
        }
        adapter.setLines(lineList);
        // Set-aside entries are kept, so the empty view appears only when no data has been
        // received at all.
        if (lineList.size() == 0) {
            showEmptyView();
        } else {
            showResultList();
        }
    }

    private void showResultList() {
        recyclerView.setVisibility(View.VISIBLE);
        noTicketView.setVisibility(View.GONE);
    }

    private void showEmptyView() {
        // Ends the refresh or load state, since this runs after errors as well as after empty
        // results.
        recyclerView.complete();
        noTicketView.setVisibility(View.VISIBLE);
        recyclerView.setVisibility(View.GONE);

        // Tapping the empty message shows the list again and restarts the refresh state.
        noTicketView.setOnClickListener(view -> {
            showResultList();
            recyclerView.setRefreshing(true);
        });
    }
}
