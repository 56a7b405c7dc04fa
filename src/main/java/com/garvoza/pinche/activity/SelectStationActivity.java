/*
 * Shows a station picker: stations are fetched from the service, sorted with a pinyin-based
 * comparator and shown in a list with a side letter index and a search box. Tapping a row returns
 * that station as the "station" extra with RESULT_OK and closes the screen. The "flag" extra only
 * chooses the hint text. The full list from the last successful load is kept in stations. The
 * search box filters from that copy and replaces what the adapter shows; a reload resets the
 * adapter and the side bar letters.
 */
package com.garvoza.pinche.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.evterel.common.entity.Station;
import com.evterel.component.AppConstants;
import com.evterel.component.base.RxBaseActivity;
import com.evterel.component.network.ApiSubscriber;
import com.evterel.component.network.ResponseFunc;
import com.evterel.component.network.RetrofitClient;
import com.evterel.component.utils.ToastUtil;
import com.evterel.component.widget.SideBar;
import com.evterel.component.widget.SwipeRecyclerView;
import com.garvoza.pinche.PincheService;
import com.garvoza.pinche.R;
import com.garvoza.pinche.adapter.SortAdapter;
import com.garvoza.pinche.adapter.StationComparator;
import com.garvoza.dzbus.util.PinyinUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import rx.Observable;
import rx.schedulers.Schedulers;

/**
 * Registered with ARouter under this path so other modules can open it by path instead of by
 * class.
 */
@Route(path = "/pinche/SelectStationActivity")
public class SelectStationActivity extends RxBaseActivity {

    EditText searchEdit;
    SwipeRecyclerView recyclerView;
    SideBar sideBar;
    TextView dialogView;
    TextView cancelView;
    TextView hintView;

    private SortAdapter adapter;
    /**
     * Full list from the last non-empty response; stays null until then, and filterStations does
     * nothing while it is null or empty.
     */
    private List<Station> stations;
    StationComparator pinyinComparator;

    @Override
    public int getLayoutId() {
        return R.layout.activity_pinche_select_city;
    }

    @Override
    public boolean isEnableSwipe() {
        return false;
    }

    @Override
    public void initViews(Bundle savedInstanceState) {

        searchEdit = findViewById(R.id.edit_station);
        cancelView = findViewById(R.id.cancel);
        recyclerView = findViewById(R.id.swipe_recycler_view);
        sideBar = findViewById(R.id.side_bar);
        dialogView = findViewById(R.id.dialog);
        hintView = findViewById(R.id.hint);

        int flag = getIntent().getIntExtra("flag", 0);
        // Flag 0 asks for a boarding point, 1 for an alighting point, 2 for a departure place, and
        // any other value for a destination.
        hintView.setText(flag == 0 ? "请选择您的上车点" : flag == 1 ? "请选择您的下车点" : flag == 2 ? "请选择您的出发地" : "请选择您的目的地");

        initView();
        initData();
    }

    private void initView() {
        sideBar.setTextView(dialogView);

        cancelView.setOnClickListener(view -> finish());

        //当搜索框内字符发生变化
        searchEdit.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start,
                                      int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                String text = s.toString();
                // Runs on every edit, including clearing the box, which brings back the full list.
                filterStations(text);
            }
        });


        setupList();
    }

    private void setupList() {
        final LinearLayoutManager manager = new LinearLayoutManager(this,
                LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(manager);
        recyclerView.setOnLoadListener(new SwipeRecyclerView.OnLoadListener() {
            @Override
            public void onRefresh() {
                // Pull-to-refresh reloads through initData; complete() is called right after the
                // request starts, not when the response arrives.
                initData();
                recyclerView.complete();
            }

            @Override
            public void onLoadMore() {

            }
        });
        // All stations come in one request, so paging is turned off.
        recyclerView.setLoadMoreEnable(false);
        adapter = new SortAdapter(this);
        // Result contract for the caller: the clicked Station under "station" with RESULT_OK, then
        // the screen closes.
        adapter.setOnItemClickListener((view, station) -> {
            Intent i = new Intent();
            i.putExtra("station", station);
            setResult(RESULT_OK, i);
            finish();
        });
        recyclerView.setAdapter(adapter);

        sideBar.setOnTouchingLetterChangedListener(s -> {
            //该字母首次出现的位置
            int position = adapter.positionOfLetter(s.charAt(0));
            if (position != -1) {
                // Offset 0 puts the first row for that letter at the top of the list.
                manager.scrollToPositionWithOffset(position, 0);
            }
        });
    }


    private void initData() {
        // A new comparator is made on each load or refresh.
        pinyinComparator = new StationComparator();
        loadStations();
    }

    private void loadStations() {
        Observable observable = RetrofitClient.getInstance()
                .createService(AppConstants.BASE_URL, PincheService.class)
                .getStations()
                .map(new ResponseFunc<List<Station>>())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io());

        // The callback runs on the main thread because of observeOn, so it can touch the adapter
        // and side bar directly.
        rxManager.add(observable.subscribe(new ApiSubscriber<List<Station>>(this, false, false, data -> {
            if (data != null && data.size() != 0) {
                stations = data;
                // Sorting before the letter scan makes the side bar letters come out in list
                // order.
                Collections.sort(data, pinyinComparator);
                adapter.setStations(data);

                StringBuilder builder = new StringBuilder();
                for (int i = 0; i < data.size(); i++) {
                    Station station = data.get(i);
                    // Each letter is added once, found by a substring check on the text built so
                    // far; for letters B, B, C the text becomes "B,C,".
                    if (!builder.toString().contains(station.firstLetter)) {
                        builder.append(station.firstLetter).append(",");
                    }
                }
                // split drops the trailing empty item, so "B,C," gives the two letters B and C.
                sideBar.setLetters(builder.toString().split(","));
                sideBar.setVisibility(View.VISIBLE);
            } else {
                // Null or empty data leaves the list, the stations field and the side bar as they
                // were.
                ToastUtil.showMessage(this, "暂未开通任何上下车点");
            }
        })));
    }


    private void filterStations(String filterStr) {
        if (stations == null || stations.size() == 0) return;
        List<Station> filterDataList = new ArrayList<>();
        if (TextUtils.isEmpty(filterStr)) {
            // Empty text shows the same list object that holds all stations.
            filterDataList = stations;
        } else {
            filterDataList.clear();
            for (Station sortModel : stations) {
                String name = sortModel.stationName;
                // A station matches when its name contains the text, or its pinyin starts with the
                // text as typed, in lower case or in upper case; so all-lower or all-upper input
                // matches either casing of the pinyin, while mixed-case input only matches the raw
                // pinyin.
                if (name.contains(filterStr) || PinyinUtil.toPinyin(name).startsWith(filterStr)
                        || PinyinUtil.toPinyin(name).toLowerCase()
                        .startsWith(filterStr)
                        || PinyinUtil.toPinyin(name).toUpperCase()
                        .startsWith(filterStr)) {
                    filterDataList.add(sortModel);
                }
            }
        }

        // 根据a-z进行排序
        Collections.sort(filterDataList, pinyinComparator);
        // The sorted result replaces what the adapter shows; stations itself stays the source for
        // later searches.
        adapter.replaceStations(filterDataList);
    }
}
