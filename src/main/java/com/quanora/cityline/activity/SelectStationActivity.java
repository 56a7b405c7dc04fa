/*
 * Lets the user pick a boarding or alighting station from a list fetched from the server, and
 * returns the picked station to the caller. initViews sets the hint from the "flag" extra, wires
 * the search box, list and side bar, and then loads the stations. The loaded list is sorted with
 * PinyinComparator and handed to SortAdapter, and its first letters fill the SideBar. Typing
 * filters the stored list by name or pinyin prefix. Tapping an item sets RESULT_OK with the
 * Station under "station" and finishes.
 */
package com.quanora.cityline.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.widget.EditText;
import android.widget.TextView;

import com.evterel.component.AppConstants;
import com.evterel.component.base.RxBaseActivity;
import com.evterel.component.network.ApiSubscriber;
import com.evterel.component.network.ResponseFunc;
import com.evterel.component.network.RetrofitClient;
import com.evterel.component.utils.ToastUtil;
import com.evterel.component.widget.SideBar;
import com.evterel.component.widget.SwipeRecyclerView;
import com.quanora.cityline.CitylineService;
import com.quanora.cityline.R;
import com.quanora.cityline.adapter.SortAdapter;
import com.quanora.cityline.entity.PinyinComparator;
import com.quanora.cityline.entity.Station;
import com.garvoza.dzbus.util.PinyinUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 选择城际站点
 */
public class SelectStationActivity extends RxBaseActivity {

  private SortAdapter adapter;
  PinyinComparator pinyinComparator;

  EditText stationEdit;
  TextView cancelText;
  SwipeRecyclerView recyclerView;
  SideBar sideBar;
  TextView dialogText;
  TextView hintText;

  /**
   * Full list from the last non-empty load. It stays null until then, and while it is null
   * filterStations does nothing.
   */
  private List<Station> stations;

  @Override
  public boolean isEnableSwipe() {
    return false;
  }

  @Override
  public int getLayoutId() {
    return R.layout.activity_cityline_select_city;
  }

  @Override
  public void initViews(Bundle savedInstanceState) {

    stationEdit = findViewById(R.id.edit_station);
    cancelText = findViewById(R.id.cancel);
    recyclerView = findViewById(R.id.swipe_recycler_view);
    sideBar = findViewById(R.id.side_bar);
    dialogText = findViewById(R.id.dialog);
    hintText = findViewById(R.id.hint);

    //flag  选择上下车点  0:上车点  1:下车点
    if (getIntent().getIntExtra("flag", 0) == 0) {
      hintText.setText("请选择您的上车站点");
    } else if (getIntent().getIntExtra("flag", 0) == 1) {
      hintText.setText("请选择您的下车站点");
    }

    initView();

    initData();
  }

  private void initView() {
    sideBar.setTextView(dialogText);

    cancelText.setOnClickListener(v -> finish());

    stationEdit.addTextChangedListener(new TextWatcher() {
      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {

      }

      @Override
      public void onTextChanged(CharSequence s, int start, int before, int count) {

      }

      @Override
      public void afterTextChanged(Editable s) {

        String keyWord = s.toString();

        // Runs after every edit, including clearing the field, which shows the full list again.
        filterStations(keyWord);
      }
    });

    initList();
  }

  private void initList() {
    LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
    recyclerView.setLayoutManager(layoutManager);
    recyclerView.setOnLoadListener(new SwipeRecyclerView.OnLoadListener() {
      @Override
      public void onRefresh() {
        // Reloads from the server. complete() is called right away, so the refresh indicator stops
        // before the request has returned.
        initData();
        recyclerView.complete();
      }

      @Override
      public void onLoadMore() {

      }
    });
    recyclerView.setLoadMoreEnable(false);
    adapter = new SortAdapter(this);

    // 选中站点后返回结果
    adapter.setOnItemClickListener((view, entity) -> {

      Intent intent = new Intent();

      intent.putExtra("station", entity);

      setResult(RESULT_OK, intent);
      finish();
    });

    recyclerView.setAdapter(adapter);

    sideBar.setOnTouchingLetterChangedListener(s -> {
      // Maps the touched letter to the adapter's first position for that letter. -1 means no
      // station starts with it, and the list then stays where it is.
      int position = adapter.getPositionForSection(s.charAt(0));
      if (position != -1) {
        layoutManager.scrollToPositionWithOffset(position, 0);
      }
    });
  }

  private void initData() {
    //按拼音排序的比较器
    pinyinComparator = new PinyinComparator();
    loadStations();
  }

  /**
   * 加载所有站点
   */
  private void loadStations() {
    Observable<List<Station>> observable = RetrofitClient.getInstance()
        .createService(AppConstants.ORDER_HOST, CitylineService.class)
        .getStationList()
        .map(new ResponseFunc<>())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribeOn(Schedulers.io());

    rxManager.add(observable.subscribe(new ApiSubscriber<List<Station>>(this, false, false, stations -> {

      // On a null or empty result, the earlier list, adapter contents and side bar letters are all
      // kept.
      if (stations == null || stations.size() == 0) {
        ToastUtil.showMessage(SelectStationActivity.this, "暂未开通任何站点");
        return;
      }

      SelectStationActivity.this.stations = stations;

      Collections.sort(SelectStationActivity.this.stations, pinyinComparator);
      adapter.setStations(SelectStationActivity.this.stations);

      //将首字母放入侧边栏
      StringBuilder a2z = new StringBuilder();

      for (int i = 0; i < SelectStationActivity.this.stations.size(); i++) {
        Station stationModel = SelectStationActivity.this.stations.get(i);

        // Duplicates are found by a substring search of the joined string. For sorted letters A,
        // A, B the builder goes "A," then stays "A," then becomes "A,B,". split(",") drops the
        // trailing empty piece and gives [A, B].
        if (!a2z.toString().contains(stationModel.firstLetter)) {
          a2z.append(stationModel.firstLetter).append(",");
        }
      }

      sideBar.setLetters(a2z.toString().split(","));
    })));
  }

  /**
   * 查找匹配的站点
   *
   * @param keyWord 关键词
   */
  private void filterStations(String keyWord) {

    if (stations == null || stations.size() == 0) {
      return;
    }

    List<Station> filterList = new ArrayList<>();

    if (TextUtils.isEmpty(keyWord)) {

      // With an empty keyword this is the stored list itself, so the sort below reorders that same
      // list.
      filterList = stations;

    } else {
      filterList.clear();
      for (Station sortModel : stations) {
        String name = sortModel.stationName;
        String nameStr = PinyinUtil.toPinyin(name);

        // The keyword is not case-folded, so only the pinyin prefix checks vary by case. If
        // toPinyin gave "Abc", then "ab" would match through the lower-cased form and "AB" through
        // the upper-cased form, but "aB" would match no form.
        if (name.contains(keyWord) || nameStr.startsWith(keyWord)
            || nameStr.toLowerCase().startsWith(keyWord)
            || nameStr.toUpperCase().startsWith(keyWord)) {
          filterList.add(sortModel);
        }
      }
    }
    // Sorting again keeps filtered results in pinyin order before updateStations replaces the
    // items shown.
    Collections.sort(filterList, pinyinComparator);
    adapter.updateStations(filterList);
  }
}
