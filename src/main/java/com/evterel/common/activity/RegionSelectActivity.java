/*
 * Lets the user pick a service city and area. loadRegions fetches the region list and, when logged
 * in, the user's common areas; it sorts the cities, puts an entry for the last known location at
 * the top, and feeds the result to the adapter and the letter side bar. Tapping an area, or
 * getting one back from AreaSelectActivity, calls selectRegion. selectRegion looks the city up
 * with AMap district search, finds the matching area's center, refreshes the token for the new
 * company when logged in, then saves the changed company info, broadcasts a RegionChangeEvent and
 * finishes with RESULT_OK. The search result arrives in onDistrictSearched, which feeds the
 * emitter that selectRegion stored in the subscriber field, so that field links the two methods.
 */
package com.evterel.common.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.district.DistrictItem;
import com.amap.api.services.district.DistrictResult;
import com.amap.api.services.district.DistrictSearch;
import com.amap.api.services.district.DistrictSearchQuery;
import com.evterel.common.CommonService;
import com.evterel.common.R;
import com.evterel.common.adapter.RegionSelectAdapter;
import com.evterel.common.entity.NewToken;
import com.evterel.common.entity.RegionAreaItem;
import com.evterel.common.entity.RegionChangeEvent;
import com.evterel.common.entity.RegionItem;
import com.evterel.common.widget.RegionItemComparator;
import com.evterel.component.AppConstants;
import com.evterel.component.app.XApp;
import com.evterel.component.base.RxBaseActivity;
import com.evterel.component.entity.CompanyInfo;
import com.evterel.component.network.ApiException;
import com.evterel.component.network.ApiSubscriber;
import com.evterel.component.network.HaveErrSubscriberListener;
import com.evterel.component.network.NoErrSubscriberListener;
import com.evterel.component.network.RetrofitClient;
import com.evterel.component.network.ResponseFunc;
import com.evterel.component.result.EmResult2;
import com.evterel.component.utils.EmUtil;
import com.evterel.component.utils.ToastUtil;
import com.evterel.component.widget.CusToolbar;
import com.evterel.component.widget.SideBar;
import com.evterel.component.widget.SwipeRecyclerView;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

import rx.Observable;
import rx.Subscriber;
import rx.functions.Action1;
import rx.functions.Func1;

public class RegionSelectActivity extends RxBaseActivity implements DistrictSearch.OnDistrictSearchListener {

    /**
     * City list from the latest getRegionList response; loadRegions sorts it and inserts the
     * location entry at index 0 before handing it to the adapter.
     */
    private List<RegionItem> regions;

    private SwipeRecyclerView recyclerView;
    private RegionSelectAdapter adapter;
    private SideBar sideBar;
    private TextView letterView;
    private LinearLayoutManager layoutManager;

    /**
     * Used by loadRegions to order cities before the location entry is prepended, so that entry
     * stays first whatever its letter.
     */
    private RegionItemComparator comparator;

    /**
     * Center of the chosen area, set in the doOnNext step of selectRegion and read on the main
     * thread when the company info is written; it is reset to null for each selection so a value
     * from an earlier pick cannot pass the check.
     */
    private LatLonPoint center;

    /**
     * Emitter of the current selectRegion observable; onDistrictSearched pushes the search result
     * or an error into it, so it is assigned before searchDistrictAsyn starts the search.
     */
    private Subscriber<? super DistrictResult> subscriber;

    @Override
    public int getLayoutId() {
        return R.layout.activity_region_select;
    }

    @Override
    public void initToolBar() {
        super.initToolBar();

        CusToolbar cusToolbar = findViewById(R.id.regionSelectCtb);

        cusToolbar
                .setLeftIcon(R.mipmap.center_back_black, v -> finish())
                .setTitle("选择城市");
    }

    @Override
    public void initViews(Bundle bundle) {
        regions = new ArrayList<>();

        comparator = new RegionItemComparator();

        recyclerView = findViewById(R.id.regionSelectRv);
        sideBar = findViewById(R.id.regionSelectSb);
        letterView = findViewById(R.id.regionSelectTv);

        layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);

        // Pull-to-refresh reruns loadRegions; load-more stays disabled just below.
        recyclerView.setOnLoadListener(new SwipeRecyclerView.OnLoadListener() {
            @Override
            public void onRefresh() {
                loadRegions();
            }

            @Override
            public void onLoadMore() {

            }
        });
        recyclerView.setLoadMoreEnable(false);

        adapter = new RegionSelectAdapter(this);
        // A null item means an area entry was tapped, and its RegionAreaItem is read from the
        // view's tag; a non-null item is a city, whose area list opens in AreaSelectActivity under
        // request code 100.
        adapter.setOnItemClickListener((view, o) -> {
            if (o == null) {//说明是出现区域
                RegionAreaItem areaItem = (RegionAreaItem) view.getTag();
                if (areaItem != null) {
                    selectRegion(areaItem);
                }
            } else {//说明是城市item
                Intent intent = new Intent(this, AreaSelectActivity.class);
                intent.putExtra("region", ((RegionItem) o).simpleCompanyAreaVoList);
                startActivityForResult(intent, 100);
            }
        });
        recyclerView.setAdapter(adapter);

        // indexOfPinyin gives the adapter position of the first city with that letter, or -1 when
        // there is none; offset 0 puts that row at the top of the list.
        sideBar.setOnTouchingLetterChangedListener(s -> {
            //该字母首次出现的位置
            int position = adapter.indexOfPinyin(s);
            if (position != -1) {
                layoutManager.scrollToPositionWithOffset(position, 0);
            }
        });
        sideBar.setTextView(letterView);

        loadRegions();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any OK result is handled whatever the request code; the picked area arrives as the
        // serializable "data" extra and goes down the same selectRegion path as a direct tap.
        if (resultCode == RESULT_OK) {
            RegionAreaItem areaItem = (RegionAreaItem) data.getSerializableExtra("data");
            if (areaItem != null) {
                selectRegion(areaItem);
            }
        }
    }

    @Override
    public void onDistrictSearched(DistrictResult districtResult) {
        // Only error code 1000 is passed on as a result; any other code ends the chain with an
        // ApiException carrying a retry message.
        if (districtResult.getAMapException().getErrorCode() == 1000) {
            subscriber.onNext(districtResult);
        } else {
            subscriber.onError(new ApiException("获取信息失败,请重试"));
        }
    }

    private void selectRegion(RegionAreaItem areaItem) {
        /*获取对应的城市配置的服务区域*/
        Observable.create(new Observable.OnSubscribe<DistrictResult>() {
            @Override
            public void call(Subscriber<? super DistrictResult> emitter) {
                /*在地图中获取是否有此地区,没有抛异常停止*/
                subscriber = emitter;
                DistrictSearch districtSearch = new DistrictSearch(RegionSelectActivity.this);
                DistrictSearchQuery districtSearchQuery = new DistrictSearchQuery();
                districtSearchQuery.setKeywords(areaItem.city);
                districtSearchQuery.setShowBoundary(true);
                districtSearch.setQuery(districtSearchQuery);
                districtSearch.setOnDistrictSearchListener(RegionSelectActivity.this);
                districtSearch.searchDistrictAsyn();
            }
        }).subscribeOn(rx.schedulers.Schedulers.io()).observeOn(rx.schedulers.Schedulers.io()).doOnNext(new Action1<DistrictResult>() {
            @Override
            public void call(DistrictResult result) {
                // Checks every sub-district of every returned district and keeps the last one
                // whose city code and ad code both match the picked area; throwing when nothing
                // matches skips the token refresh and the save.
                center = null;
                for (DistrictItem city : result.getDistrict()) {
                    for (DistrictItem area : city.getSubDistrict()) {
                        if (TextUtils.equals(area.getCitycode(), areaItem.cityCode) &&
                                TextUtils.equals(area.getAdcode(), areaItem.adCode)) {
                            center = area.getCenter();
                        }
                    }
                }
                if (center == null) {
                    throw new ApiException("获取中心点失败,请重试");
                }
            }
        }).flatMap(new Func1<DistrictResult, Observable<NewToken>>() {
            @Override
            public Observable<NewToken> call(DistrictResult districtResult) {
                // When logged in, the server is asked for a token for the chosen company, and the
                // stored token is sent with the request; guests get an empty NewToken so the chain
                // still reaches onNext.
                if (EmUtil.getIsLogin()) {
                    CommonService commonService = RetrofitClient.getInstance().createService(AppConstants.HOST, CommonService.class);
                    return commonService.refreshToken(XApp.getMyPreferences().getString("sp_token", ""), areaItem.companyId)
                            .map(new ResponseFunc<>());
                } else {
                    return Observable.just(new NewToken());
                }
            }
        }).observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new ApiSubscriber(this, true, false, new NoErrSubscriberListener<NewToken>() {
                    @Override
                    public void onNext(NewToken newToken) {

                        // Only a logged-in user's token is replaced; a guest's empty NewToken is
                        // ignored.
                        if (EmUtil.getIsLogin()) {
                            XApp.getEditor().putString("sp_token", newToken.token).apply();
                        }

                        /*改变配置*/
                        CompanyInfo companyInfo = EmUtil.getCompanyInfo();
                        companyInfo.id = areaItem.companyId;
                        companyInfo.cityCode = areaItem.cityCode;
                        companyInfo.adCode = areaItem.adCode;
                        companyInfo.lat = center.getLatitude();
                        companyInfo.lon = center.getLongitude();
                        companyInfo.city = areaItem.city;
                        companyInfo.area = areaItem.area;
                        XApp.getEditor().putString("SP_COMPANY_INFO", new Gson().toJson(companyInfo)).apply();
                        EventBus.getDefault().post(new RegionChangeEvent(companyInfo));

                        ToastUtil.showMessage(RegionSelectActivity.this, "服务区域改变成功");
                        setResult(RESULT_OK);
                        finish();
                    }
                }));
    }

    private void loadRegions() {
        Observable observable = RetrofitClient.getInstance().createService(AppConstants.HOST, CommonService.class)
                .getRegionList()
                .map(new ResponseFunc<>())
                .flatMap(new Func1<List<RegionItem>, Observable<EmResult2<ArrayList<RegionAreaItem>>>>() {
                    @Override
                    public Observable<EmResult2<ArrayList<RegionAreaItem>>> call(List<RegionItem> regionItems) {
                        // Kept in the field because the next step emits the common-area list
                        // instead; onNext uses both together.
                        regions = regionItems;
                        if (EmUtil.getIsLogin()) {
                            CommonService commonService = RetrofitClient.getInstance().createService(AppConstants.HOST, CommonService.class);
                            return commonService.getCommonList(EmUtil.getPasId());
                        }
                        // For guests getCommonList is not called; a locally built EmResult2 with
                        // code 1 and no data goes on to ResponseFunc instead.
                        EmResult2<ArrayList<RegionAreaItem>> emResult = new EmResult2<>();
                        emResult.setCode(1);
                        return Observable.just(emResult);
                    }
                }).map(new ResponseFunc<>())
                .subscribeOn(rx.schedulers.Schedulers.io()).observeOn(rx.android.schedulers.AndroidSchedulers.mainThread());

        rxManager.add(observable
                .subscribe(new ApiSubscriber(this, false, false, new HaveErrSubscriberListener<ArrayList<RegionAreaItem>>() {
                    @Override
                    public void onNext(ArrayList<RegionAreaItem> o) {
                        // An empty region list means no area is open, so the screen closes instead
                        // of showing only the location entry.
                        if (regions == null || regions.size() == 0) {
                            ToastUtil.showMessage(RegionSelectActivity.this,"暂未开通任何区域");
                            onBackPressed();
                            return;
                        }
                        // Copying cityCode and city from each parent city into its areas lets
                        // selectRegion search by city name and match by city code.
                        for (RegionItem region : regions) {
                            for (RegionAreaItem item : region.simpleCompanyAreaVoList) {
                                item.cityCode = region.cityCode;
                                item.city = region.city;
                            }
                        }
                        // Sorting before the insert keeps the location entry, with letter ↑, at
                        // position 0.
                        Collections.sort(regions, comparator);
                        regions.add(0, buildCurrentRegion(o));//添加定位地信息
                        adapter.setRegionItems(regions);

                        /*获取所有的字母头*/
                        StringBuilder letters = new StringBuilder();
                        for (int i = 0; i < regions.size(); i++) {
                            RegionItem item = regions.get(i);
                            if (!letters.toString().contains(item.cityFirstPinyin)) {
                                letters.append(item.cityFirstPinyin).append(",");
                            }
                        }
                        sideBar.setLetters(letters.toString().split(","));
                        sideBar.setVisibility(View.VISIBLE);

                        recyclerView.complete();
                    }

                    @Override
                    public void onError(int errCode) {
                        // Stops the refresh indicator on failure; the adapter keeps its previous
                        // content.
                        recyclerView.complete();
                    }
                })));
    }

    /**
     * Header row labelled "city-district" from the last known location, holding the list returned
     * by the second request as its areas.
     */
    private RegionItem buildCurrentRegion(ArrayList<RegionAreaItem> regionAreaItems) {
        RegionItem regionItem = new RegionItem();
        regionItem.cityFirstPinyin = "↑";
        regionItem.city = EmUtil.getLastLoc().city + "-" + EmUtil.getLastLoc().district;
        regionItem.simpleCompanyAreaVoList = regionAreaItems;
        return regionItem;
    }

    @Override
    public boolean isEnableSwipe() {
        return false;
    }
}
