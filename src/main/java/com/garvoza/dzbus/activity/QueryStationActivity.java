/*
 * Lists the bus lines that run on one day between a start and an end station, and lets the user
 * pick boarding and alighting stops before opening QueryBusActivity. initViews reads the stations,
 * day and an optional line id from the intent, then setupRecyclerView starts loadBusLines;
 * pull-to-refresh calls it again. Tapping a line, or the one-time auto-open for a preselected line
 * id, calls loadLineDetail. That method filters the line's stations, marks the matching boarding
 * and alighting stops, stores the list in stationBeans and shows a bottom sheet. One onClick
 * serves the toolbar, the list rows and the sheet's button, and the button's positions index into
 * stationBeans.
 */
package com.garvoza.dzbus.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.FrameLayout;

import com.evterel.common.StationBean;
import com.evterel.common.entity.Station;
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
import com.garvoza.dzbus.adapter.QueryStationAdapter;
import com.garvoza.dzbus.entity.Busline;
import com.garvoza.dzbus.view.BaseFullBottomSheetDialogFragment;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import rx.Observable;
import rx.schedulers.Schedulers;

public class QueryStationActivity extends RxBaseActivity implements View.OnClickListener {
    private SwipeRecyclerView recyclerView;
    private QueryStationAdapter adapter;
    private FrameLayout emptyLayout;

    //起始站
    private Station startStation;
    //终点站
    private Station endStation;
    /**
     * Sent unchanged to getBusLine and forwarded as the "day" extra to QueryBusActivity.
     */
    private String day;
    //选中的线路id
    private long selectedLineId;
    /**
     * Makes the preselected line auto-open at most once, so later pull-to-refresh loads do not
     * reopen the sheet.
     */
    private boolean autoSelected;

    /**
     * Filtered station list from the most recent loadLineDetail; onClick reads it with the
     * positions tagged on the sheet's button.
     */
    private ArrayList<StationBean> stationBeans;

    @Override
    public int getLayoutId() {
        return R.layout.activity_query_station;
    }

    @Override
    public boolean isEnableSwipe() {
        return false;
    }

    @Override
    public void initToolBar() {
        super.initToolBar();
        CusToolbar toolbar = findViewById(R.id.query_station_ct);
        // Dereferences both stations, so it needs initViews to have read them from the intent
        // first.
        toolbar.setTitle(startStation.stationName + "-" + endStation.stationName).setTitleSelected(true);
        toolbar.setLeftClickListener(this);
    }

    @Override
    public void initViews(Bundle state) {
        startStation = (Station) getIntent().getSerializableExtra("startStation");
        endStation = (Station) getIntent().getSerializableExtra("endStation");
        day = getIntent().getStringExtra("day");
        // -1 is the "no preselected line" sentinel that loadBusLines checks before auto-opening a
        // line.
        selectedLineId = getIntent().getLongExtra("id", -1);

        recyclerView = findViewById(R.id.query_station_srv);
        emptyLayout = findViewById(R.id.query_station_fl);

        setupRecyclerView();
    }

    @Override
    public void onClick(View v) {
        // One listener serves every clickable view; any id not matched here is treated as a list
        // row, which must carry the three long tags read below.
        if (v.getId() == R.id.query_station_ct) {
            finish();
        } else if (v.getId() == R.id.dialog_query_station_bt) {
            //选好的上下车原点，已经做好数据缓存
            int upPosition = (int) v.getTag(R.id.up_position);
            // Both positions index the list after onOff == 0 entries were removed, the same list
            // the sheet was given, not the raw server list.
            int DownPosition = (int) v.getTag(R.id.down_position);
            //跳转查询班次界面
            Intent intent = new Intent(this, QueryBusActivity.class);
            intent.putExtra("day", day);
            intent.putExtra("startId", stationBeans.get(upPosition).id);
            intent.putExtra("startName", stationBeans.get(upPosition).name);
            intent.putExtra("startAddress", stationBeans.get(upPosition).address);
            intent.putExtra("startSequence", stationBeans.get(upPosition).sequence);
            intent.putExtra("endId", stationBeans.get(DownPosition).id);
            intent.putExtra("endName", stationBeans.get(DownPosition).name);
            intent.putExtra("endAddress", stationBeans.get(DownPosition).address);
            startActivity(intent);
        } else if (v.getId() == R.id.left_icon) {

            finish();
        } else {
            //点击item,加载全部站点提供选择
            loadLineDetail((long) v.getTag(R.id.dz_line_id),
                    (long) v.getTag(R.id.dz_start_id),
                    (long) v.getTag(R.id.dz_end_id));
        }
    }

    private void setupRecyclerView() {
        adapter = new QueryStationAdapter(this, startStation);
        adapter.setOnClickListener(this);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter);

        // Only pull-to-refresh is used, so onLoadMore is left empty.
        recyclerView.setLoadMoreEnable(false);
        recyclerView.setOnLoadListener(new SwipeRecyclerView.OnLoadListener() {
            @Override
            public void onRefresh() {
                loadBusLines();
            }

            @Override
            public void onLoadMore() {

            }
        });
        // Initial load; later loads come from pull-to-refresh.
        loadBusLines();
    }


    /**
     * 加载班次
     */
    private void loadBusLines() {
        // The request runs on the io scheduler and results arrive on the main thread, because the
        // callbacks change views.
        Observable<List<Busline>> rxSubscription = RetrofitClient.getInstance()
                .createService(AppConstants.baseUrl, BusService.class)
                .getBusLine(startStation.cityCode, endStation.cityCode, day)
                .map(new ResponseFunc<>())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io());
        rxManager.add(rxSubscription.subscribe(
                new ApiSubscriber<>(this, false, false, new HaveErrSubscriberListener<List<Busline>>() {
                    @Override
                    public void onNext(List<Busline> buslineList) {
                        // The refresh indicator is stopped on both success and error, so the
                        // spinner cannot stay visible.
                        recyclerView.completeRefresh();
                        // On an empty result only the empty layout is shown; the adapter is not
                        // given a new list.
                        if (buslineList.isEmpty()) {
                            emptyLayout.setVisibility(View.VISIBLE);
                        } else {
                            emptyLayout.setVisibility(View.GONE);
                            adapter.setBuslines(buslineList);

                            //如果是选中点击跳转到此页面的，需要找到选中的班次去触发点击所有站点事件
                            if (selectedLineId != -1 && !autoSelected) {
                                // Set before the search, so an id missing from the list still is
                                // not searched for again on a later refresh.
                                autoSelected = true;
                                for (Busline busline : buslineList) {
                                    if (busline.id == selectedLineId) {
                                        // The matched line's own start and end station ids are
                                        // used. Example: selectedLineId 42 matches the line with
                                        // id 42, and that line's startStationId and endStationId
                                        // become dzStartId and dzEndId.
                                        loadLineDetail(selectedLineId,
                                                busline.startStationId, busline.endStationId);
                                        break;
                                    }
                                }
                            }
                        }
                    }

                    @Override
                    public void onError(int code) {
                        recyclerView.completeRefresh();
                    }
                }))
        );
    }

    /**
     * 底部浮窗班次的全部站点
     */
    private void loadLineDetail(long lineId, long dzStartId, long dzEndId) {
        Observable<ArrayList<StationBean>> rxSubscription = RetrofitClient.getInstance()
                .createService(AppConstants.baseUrl, BusService.class)
                .getLineDetailByLineId(lineId)
                .map(new ResponseFunc<>())
                .subscribeOn(Schedulers.io())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread());

        rxManager.add(rxSubscription.subscribe(new ApiSubscriber<ArrayList<StationBean>>(this, true, false, stationBeans -> {
            // An empty station list shows no sheet and leaves the stationBeans field as it was.
            if (stationBeans.size() > 0) {
                Iterator<StationBean> iterator = stationBeans.iterator();
                while (iterator.hasNext()) {
                    StationBean stationBean = iterator.next();
                    // Entries with onOff 0 are dropped through the iterator, which allows removal
                    // while looping. Below, codes 1 and 3 count as boarding and codes 2 and 3
                    // count as alighting.
                    if (stationBean.onOff == 0) {
                        iterator.remove();
                    }
                }
                //底部浮窗中上下车站的位置
                int topIndex = -1;
                int downIndex = -1;
                //遍历浮窗站点列表，寻找与触发点击站点相等的站点，给istop/isdown赋值
                for (int i = 0; i < stationBeans.size(); i++) {
                    //寻找上车站
                    if (stationBeans.get(i).id == dzStartId && (stationBeans.get(i).onOff == 1 || stationBeans.get(i).onOff == 3)) {
                        stationBeans.get(i).isTop = true;
                        topIndex = i;
                    }
                    //寻找下车站
                    if (stationBeans.get(i).id == dzEndId && (stationBeans.get(i).onOff == 2 || stationBeans.get(i).onOff == 3)) {
                        stationBeans.get(i).isDown = true;
                        downIndex = i;
                    }
                }

                // Stored on the activity so onClick can turn the sheet's positions back into
                // stations.
                QueryStationActivity.this.stationBeans = stationBeans;
                BaseFullBottomSheetDialogFragment fullBottomSheetDialogFragment = new BaseFullBottomSheetDialogFragment();

                Bundle args = new Bundle();
                args.putParcelableArrayList("data", stationBeans);
                args.putInt("topIndex", topIndex);
                args.putInt("downIndex", downIndex);
                fullBottomSheetDialogFragment.setArguments(args);
                fullBottomSheetDialogFragment.setOnClickListener(QueryStationActivity.this);
                fullBottomSheetDialogFragment.show(getSupportFragmentManager(), "tag");
            }
        })));
    }
}
