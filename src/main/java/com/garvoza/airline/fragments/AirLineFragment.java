/*
 * Loads the list of airport lines from the server and shows it in a pull-to-refresh list. initData
 * finds the list view and creates the adapter, then setupRecyclerView wires them together and
 * starts the first load. Every later pull-to-refresh runs the same loadAirLines request. Results
 * arrive on the main thread, where they stop the refresh spinner and may replace the adapter's
 * contents.
 */
package com.garvoza.airline.fragments;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;

import com.evterel.common.CommonService;
import com.evterel.common.entity.AirLine;
import com.evterel.component.AppConstants;
import com.evterel.component.base.RxBaseFragment;
import com.evterel.component.network.ApiSubscriber;
import com.evterel.component.network.HaveErrSubscriberListener;
import com.evterel.component.network.ResponseFunc;
import com.evterel.component.network.RetrofitClient;
import com.evterel.component.widget.SwipeRecyclerView;
import com.garvoza.airline.R;
import com.garvoza.airline.adapter.AirportLineAdapter;

import java.util.List;

import rx.Observable;
import rx.schedulers.Schedulers;

public class AirLineFragment extends RxBaseFragment {

    private SwipeRecyclerView recyclerView;
    private AirportLineAdapter adapter;
    @Override
    public void initData(Bundle savedInstanceState) {
        recyclerView = rootView.findViewById(R.id.main_srv);

        adapter = new AirportLineAdapter(getContext());

        // Must come after the two assignments above, since setupRecyclerView uses both and
        // immediately issues a request whose callbacks touch them.
        setupRecyclerView();
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_air_line;
    }

    private void setupRecyclerView() {
        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setRefreshEnable(true);
        // Paging is off and onLoadMore is empty; each request fetches the full list at once.
        recyclerView.setLoadMoreEnable(false);
        recyclerView.setOnLoadListener(new SwipeRecyclerView.OnLoadListener() {
            @Override
            public void onRefresh() {
                loadAirLines();
            }

            @Override
            public void onLoadMore() {
            }
        });

        loadAirLines();
    }

    private void loadAirLines() {
        // subscribeOn puts the request on an IO thread, while observeOn delivers results on the
        // Android main thread, so the callbacks below may update views directly.
        Observable ob = RetrofitClient.getInstance().createService(AppConstants.HOST, CommonService.class)
                .getAirLines()
                .map(new ResponseFunc())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io());
        rxManager.add(ob
                .subscribe(new ApiSubscriber(getContext(), false, false, new HaveErrSubscriberListener<List<AirLine>>() {
                    @Override
                    public void onNext(List<AirLine> lines) {
                        recyclerView.setRefreshing(false);
                        // A null or empty result leaves whatever lines were shown before; only a
                        // non-empty list replaces them.
                        if (lines == null || lines.size() == 0) {
                        } else {
                            adapter.setLines(lines);
                        }
                    }

                    @Override
                    public void onError(int code) {
                        // On failure the spinner is stopped and the current rows are kept as they
                        // were.
                        recyclerView.setRefreshing(false);
                    }
                })));
    }
}
