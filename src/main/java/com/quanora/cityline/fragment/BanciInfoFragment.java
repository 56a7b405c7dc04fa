/*
 * Shows the bus schedules between two stations for one day and lets the user open one to book it.
 * setArguments reads the day and both stations, and it must run before lazyLoad or a
 * pull-to-refresh calls loadBanciInfo. loadBanciInfo fetches the schedules per line off the main
 * thread and returns to the main thread with the result. onNext flattens every line's schedules
 * into one list, copies the station details onto each item and flags where a new line begins.
 * Tapping an item opens CreateActivity with that item.
 */
package com.quanora.cityline.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.evterel.component.AppConstants;
import com.evterel.component.base.RxLazyFragment;
import com.evterel.component.network.ApiSubscriber;
import com.evterel.component.network.HaveErrSubscriberListener;
import com.evterel.component.network.RetrofitClient;
import com.evterel.component.network.ResponseFunc;
import com.evterel.component.widget.SwipeRecyclerView;
import com.quanora.cityline.CitylineService;
import com.quanora.cityline.R;
import com.quanora.cityline.activity.CreateActivity;
import com.quanora.cityline.adapter.BanciInfoAdapter;
import com.quanora.cityline.entity.BanciInfo;
import com.quanora.cityline.entity.LineInfo;
import com.quanora.cityline.entity.Station;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.schedulers.Schedulers;

public class BanciInfoFragment extends RxLazyFragment {

    SwipeRecyclerView recyclerView;
    TextView noTicketView;

    BanciInfoAdapter adapter;

    String day;
    Station startStation;
    Station endStation;


    @Override
    public int getLayoutId() {
        return R.layout.fragment_cityline_banci;
    }

    @Override
    public void initData(Bundle bundle) {
        recyclerView = (SwipeRecyclerView) findView(R.id.swipe_recycler_view);
        noTicketView = (TextView) findView(R.id.no_ticket);
        // Pull-to-refresh repeats the same query; load-more is switched off below, so onLoadMore
        // is never needed.
        recyclerView.setOnLoadListener(new SwipeRecyclerView.OnLoadListener() {
            @Override
            public void onRefresh() {
                loadBanciInfo();
            }

            @Override
            public void onLoadMore() {

            }
        });
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity(), RecyclerView.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setLoadMoreEnable(false);
        adapter = new BanciInfoAdapter(getActivity());
        // The tapped schedule already carries both stations' names, ids, addresses and
        // coordinates, filled in by loadBanciInfo, so CreateActivity gets the whole trip from this
        // one extra.
        adapter.setListener(banciInfo -> {
            Intent intent = new Intent(getActivity(), CreateActivity.class);
            intent.putExtra("banciInfo", banciInfo);
            startActivity(intent);
        });
        recyclerView.setAdapter(adapter);
    }

    @Override
    protected void lazyLoad() {
        loadBanciInfo();
    }


    /**
     * Needs startStation and endStation from setArguments, because their ids are read here to
     * build the request.
     */
    protected void loadBanciInfo() {
        Observable observable = RetrofitClient.getInstance()
                .createService(AppConstants.baseUrl, CitylineService.class)
                .getBanciInfo(day, startStation.id, endStation.id)
                .map(new ResponseFunc())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io());
        // The subscription is added to rxManager, so it is tracked with the fragment's other
        // subscriptions.
        rxManager.add(observable.subscribe(new ApiSubscriber(
                getContext(), false, false, new HaveErrSubscriberListener<List<LineInfo>>() {
            @Override
            public void onNext(List<LineInfo> lineInfos) {
                // Ends the refresh indicator. onError does the same, so the spinner stops
                // whichever way the call ends.
                recyclerView.complete();
                List<BanciInfo> banciInfos = new ArrayList<>();
                if (lineInfos != null && lineInfos.size() != 0) {
                    // The last seen lineId starts at 0 and carries across LineInfo boundaries. A
                    // run of lineIds 5, 5, 7 gives showTitle true, false, true, so only the first
                    // schedule of each line gets a header.
                    long id = 0;
                    for (LineInfo lineInfo : lineInfos) {
                        for (BanciInfo banciInfo : lineInfo.scheduleQueryVos) {
                            // Every schedule gets the same two stations, because the query was for
                            // this single pair.
                            banciInfo.startStation = startStation.stationName;
                            banciInfo.endStation = endStation.stationName;
                            banciInfo.startId = startStation.id;
                            banciInfo.endId = endStation.id;
                            banciInfo.startAddress = startStation.address;
                            banciInfo.endAddress = endStation.address;
                            banciInfo.startLat = startStation.latitude;
                            banciInfo.startLng = startStation.longitude;
                            banciInfo.endLat = endStation.latitude;
                            banciInfo.endLng = endStation.longitude;
                            banciInfo.showTitle = !(id == banciInfo.lineId);
                            id = banciInfo.lineId;
                            banciInfos.add(banciInfo);
                        }
                    }
                    adapter.setItems(banciInfos);
                    noTicketView.setVisibility(View.GONE);
                } else {
                    // A null or empty reply clears the adapter and shows the no-ticket text
                    // instead of leaving old rows.
                    adapter.setItems(banciInfos);
                    noTicketView.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onError(int code) {
                // On failure the list keeps its previous items; only the refresh state is reset.
                recyclerView.complete();
            }
        })));
    }

    @Override
    public void setArguments(@Nullable Bundle args) {
        // Arguments are unpacked as soon as they are set, so the fields are ready before lazyLoad.
        // Null args leave the fields unset.
        super.setArguments(args);
        if (args != null) {
            day = args.getString("day");
            startStation = (Station) args.getSerializable("startStation");
            endStation = (Station) args.getSerializable("endStation");
        }
    }
}
