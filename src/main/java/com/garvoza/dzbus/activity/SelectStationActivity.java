/*
 * Lets the user pick a departure or arrival city from a list sorted by pinyin, with a letter side
 * bar and a search filter, and returns the chosen Station as RESULT_OK under "station". initViews
 * reads flag, name and cityCode, then calls initView, which wires the search box, side bar and
 * list, and then initData, which creates the comparator and calls loadStations. Flag 2 loads start
 * stations; any other flag loads end stations for cityCode. The stations field holds the full
 * sorted list, filterStations builds views of it, and the side bar's letters come from the same
 * load.
 */
package com.garvoza.dzbus.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.evterel.common.entity.Station;
import com.evterel.component.AppConstants;
import com.evterel.component.base.RxBaseActivity;
import com.evterel.component.network.ApiSubscriber;
import com.evterel.component.network.ResponseFunc;
import com.evterel.component.network.RetrofitClient;
import com.evterel.component.utils.ToastUtil;
import com.evterel.component.widget.SideBar;
import com.evterel.component.widget.SwipeRecyclerView;
import com.garvoza.dzbus.BusService;
import com.garvoza.dzbus.R;
import com.garvoza.dzbus.adapter.SortAdapter;
import com.garvoza.dzbus.entity.PinyinComparator;
import com.garvoza.dzbus.util.PinyinUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import rx.Observable;

/**
 * 选择站点
 */
public class SelectStationActivity extends RxBaseActivity {

    SwipeRecyclerView recyclerView;
    SideBar sideBar;
    TextView dialogView;
    EditText searchInput;
    TextView cancelView;
    TextView hintView;

    /**
     * flag 为 2 时选择出发城市，否则选择到达城市
     */
    private int flag;
    /**
     * Used only when flag is not 2, as the argument to getEndStations.
     */
    private String cityCode;

    /**
     * Full sorted list; null until the first non-empty load, and filterStations does nothing until
     * then.
     */
    private List<Station> stations;
    PinyinComparator pinyinComparator;
    private SortAdapter sortAdapter;
    private String departureName;

    private void initData() {
        pinyinComparator = new PinyinComparator();
        loadStations();
    }

    private void initView() {
        //设置右侧字母栏选中时显示字母的View
        sideBar.setTextView(dialogView);


        //返回
        cancelView.setOnClickListener(v -> finish());

        //根据输入框输入值的改变来过滤搜索
        searchInput.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                String filterStr = s.toString();
                filterStations(filterStr);
            }
        });
        setupRecyclerView();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_dzbus_select_city;
    }

    @Override
    public boolean isEnableSwipe() {
        return false;
    }

    @Override
    public void initViews(Bundle state) {
        searchInput = findViewById(R.id.edit_station);
        cancelView = findViewById(R.id.cancel);
        recyclerView = findViewById(R.id.swipe_recycler_view);
        sideBar = findViewById(R.id.side_bar);
        dialogView = findViewById(R.id.dialog);//点击字母显示Toast的View
        hintView = findViewById(R.id.hint);

        // A missing flag defaults to 0, which gives the arrival prompt and loads end stations.
        flag = getIntent().getIntExtra("flag", 0);
        if (flag == 2) {
            hintView.setText("请选择您的出发城市");
        } else {
            hintView.setText("请选择您的到达城市");
        }

        departureName = getIntent().getStringExtra("name");
        if (!TextUtils.isEmpty(departureName)) {
            // Only flag 3 with a non-empty name replaces the hint, with the departure name
            // followed by a reachable-cities suffix.
            if (flag == 3) {
                hintView.setText(departureName + "可到达的城市");
            }
        }

        cityCode = getIntent().getStringExtra("cityCode");

        // initView must run first: it creates sortAdapter, and the load callback started by
        // initData writes to it.
        initView();
        initData();
    }

    private void setupRecyclerView() {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(linearLayoutManager);

        recyclerView.setOnLoadListener(new SwipeRecyclerView.OnLoadListener() {
            @Override
            public void onRefresh() {
                // Refresh builds a new comparator and reloads, but it stops the indicator at once
                // instead of waiting for the response.
                initData();
                recyclerView.completeRefresh();
            }

            @Override
            public void onLoadMore() {

            }
        });


        recyclerView.setLoadMoreEnable(false);

        sortAdapter = new SortAdapter(this);
        // Each row is tagged with its Station, which is returned as the result before the screen
        // closes.
        sortAdapter.setOnItemClickListener(v -> {
            Intent data = new Intent();
            data.putExtra("station", (Station) v.getTag(R.id.item));
            setResult(Activity.RESULT_OK, data);
            finish();
        });
        recyclerView.setAdapter(sortAdapter);

        sideBar.setOnTouchingLetterChangedListener(s -> {
            //该字母首次出现的位置
            int position = sortAdapter.positionForLetter(s.charAt(0));
            if (position != -1) {
                linearLayoutManager.scrollToPositionWithOffset(position, 0);
            }
        });
    }

    private void loadStations() {

        // Raw Observable type, so the List<Station> subscriber below is matched only through an
        // unchecked conversion.
        Observable rxSourceObservable;
        if (flag == 2) {
            //选择开始点
            rxSourceObservable = RetrofitClient.getInstance()
                    .createService(AppConstants.baseUrl, BusService.class)
                    .getStartStations();
        } else {
            //选择到达城市
            rxSourceObservable = RetrofitClient.getInstance()
                    .createService(AppConstants.baseUrl, BusService.class)
                    .getEndStations(cityCode);
        }

        rxManager.add(rxSourceObservable
                .map(new ResponseFunc<>())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribeOn(rx.schedulers.Schedulers.io())
                .subscribe(new ApiSubscriber<List<Station>>(this, false, false, stationList -> {
                    // On null or empty results only a toast is shown; the list and side bar keep
                    // their earlier state.
                    if (stationList == null || stationList.size() == 0) {
                        ToastUtil.showMessage(SelectStationActivity.this, "暂无可用城市");
                        return;
                    }
                    stations = stationList;
                    // Sorts the received list in place, and stations refers to that same list.
                    Collections.sort(stations, pinyinComparator);
                    sortAdapter.setStations(stations);

                    StringBuilder letterBuilder = new StringBuilder();
                    for (int i = 0; i < stationList.size(); i++) {
                        Station s = stationList.get(i);
                        // Collects first letters in sorted order, skipping any already present in
                        // the built string. Example: letters B, B, C give "B,C,", which split
                        // turns into [B, C] because trailing empty strings are dropped.
                        if (!letterBuilder.toString().contains(s.firstLetter)) {
                            letterBuilder.append(s.firstLetter).append(",");
                        }
                    }

                    sideBar.setLetters(letterBuilder.toString().split(","));
                    sideBar.setVisibility(View.VISIBLE);
                }))
        );
    }

    /**
     * 根据输入过滤站点列表
     */
    private void filterStations(String filterStr) {
        if (null == stations || stations.size() == 0) {
            return;
        }

        List<Station> filterDateList = new ArrayList<>();

        // An empty query shows the full list again, using the stations reference itself.
        if (TextUtils.isEmpty(filterStr)) {
            filterDateList = stations;
        } else {
            filterDateList.clear();
            for (Station sortModel : stations) {
                String name = sortModel.stationName;
                // A station matches if its name contains the query, or if its pinyin, as returned
                // or in lower or upper case, starts with the query. The query itself is never
                // case-converted.
                if (name.contains(filterStr) || PinyinUtil.toPinyin(name).startsWith(filterStr)
                        || PinyinUtil.toPinyin(name).toLowerCase().startsWith(filterStr)
                        || PinyinUtil.toPinyin(name).toUpperCase().startsWith(filterStr)) {
                    filterDateList.add(sortModel);
                }
            }
        }
        // 根据a-z进行排序
        Collections.sort(filterDateList, pinyinComparator);
        sortAdapter.updateStations(filterDateList);
    }
}
