/*
 * Shows one bus line's stations and timetable. initViews first builds the toolbar, the start and
 * end labels and a pull-to-refresh list backed by TimerAdapter. It then reads the line id, start
 * and end station ids and names, and a needCar flag from the launching intent, and fetches the
 * line detail. Each response gives the adapter the chosen stations, the vehicle's current station
 * when needCar is set, and the first hour before handing over the station list. Refreshes repeat
 * the same request with the values read at launch.
 */
package com.garvoza.dzbus.activity;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.widget.TextView;

import com.evterel.component.AppConstants;
import com.evterel.component.base.RxBaseActivity;
import com.evterel.component.network.ApiSubscriber;
import com.evterel.component.network.HaveErrSubscriberListener;
import com.evterel.component.network.ResponseFunc;
import com.evterel.component.network.RetrofitClient;
import com.evterel.component.widget.CusToolbar;
import com.evterel.component.widget.SwipeRecyclerView;
import com.garvoza.dzbus.BusService;
import com.garvoza.dzbus.R;
import com.garvoza.dzbus.adapter.TimerAdapter;
import com.garvoza.dzbus.entity.LineDetailBean;

import rx.android.schedulers.AndroidSchedulers;

public class ALineDetailActivity extends RxBaseActivity {

    private TextView startView, endView;
    private SwipeRecyclerView recyclerView;
    private TimerAdapter timerAdapter;

    /**
     * Read once from the intent in initData and reused by every refresh; missing ids default to 0,
     * a missing flag to false, and a missing "id" extra leaves lineId null.
     */
    private String lineId;
    private long startId;
    private long endId;
    private boolean needCar;

    @Override
    public int getLayoutId() {
        return R.layout.activity_aline_detail;
    }

    @Override
    public void initViews(Bundle savedInstanceState) {
        // initView has to run first, because initData writes to startView and endView, and the
        // request it starts reports back to recyclerView and timerAdapter.
        initView();
        initData();
    }

    private void initData() {
        String start = getIntent().getStringExtra("start");
        String end = getIntent().getStringExtra("end");
        startId = getIntent().getLongExtra("startId", 0l);
        endId = getIntent().getLongExtra("endId", 0l);
        startView.setText(start);
        endView.setText(end);
        lineId = getIntent().getStringExtra("id");
        needCar = getIntent().getBooleanExtra("needCar", false);

        loadLineDetail();
    }

    private void initView() {
        CusToolbar toolbar = findViewById(R.id.cus_toolbar);
        toolbar.setTitle("线路详情");
        toolbar.setLeftClickListener(view -> finish());

        startView = findViewById(R.id.aline_detail_start);
        endView = findViewById(R.id.aline_detail_end);

        recyclerView = findViewById(R.id.swipe_recycler);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(linearLayoutManager);
        timerAdapter = new TimerAdapter(this);
        recyclerView.setAdapter(timerAdapter);
        // Only pull-to-refresh is used; the whole detail comes in one response, so onLoadMore
        // stays empty.
        recyclerView.setLoadMoreEnable(false);
        recyclerView.setRefreshEnable(true);
        recyclerView.setOnLoadListener(new SwipeRecyclerView.OnLoadListener() {
            @Override
            public void onRefresh() {
                loadLineDetail();
            }

            @Override
            public void onLoadMore() {
            }
        });
    }

    private void loadLineDetail() {
        // The request runs on an IO thread and is delivered on the main thread, so onNext and
        // onError may update the views directly.
        rxManager.add(RetrofitClient.getInstance().createService(AppConstants.HOST, BusService.class)
                .getScheduleDetail(lineId)
                .map(new ResponseFunc())
                .subscribeOn(rx.schedulers.Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiSubscriber(this, false, false, new HaveErrSubscriberListener<LineDetailBean>() {
                    @Override
                    public void onNext(LineDetailBean lineDetailBean) {
                        recyclerView.setRefreshing(false);
                        // The chosen stations, the current position and the start time are all set
                        // before the station list, which is passed to the adapter last.
                        timerAdapter.setUpDownStations(startId, endId);
                        // The vehicle's current position is only shown when a car is requested
                        if (needCar) {
                            timerAdapter.setSelection(lineDetailBean.getCurrentStationId(), lineDetailBean.getCurrentStationStatus());
                        }
                        timerAdapter.setStartTime(lineDetailBean.getFirstHour());
                        timerAdapter.setLineDetails(lineDetailBean.getStations());
                    }

                    @Override
                    public void onError(int code) {
                        // A failed load only stops the spinner; the adapter keeps the last
                        // timetable it was given.
                        recyclerView.setRefreshing(false);
                    }
                })));
    }

    @Override
    public boolean isEnableSwipe() {
        return false;
    }
}
