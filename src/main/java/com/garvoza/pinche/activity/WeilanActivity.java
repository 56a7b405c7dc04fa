/*
 * Lets the user choose a pick-up or drop-off point on a map, allowing confirmation only inside
 * service fence polygons loaded for the current city. Without a "data" route extra, the user drags
 * the map under a marker fixed on screen; each camera stop reverse-geocodes the center, which
 * gives the city code that drives fence loading and the address shown in the search text. With a
 * route, the screen is read-only: it centers on the route's start or end and loads that city's
 * fences at once. center, cityCode, polygons and stationId are shared between the camera, geocoder
 * and network callbacks, and updateConfirmState re-checks center against polygons whenever one of
 * them changes. initToolBar uses views and the map assigned in initViews, so initViews must run
 * first.
 */
package com.garvoza.pinche.activity;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.Point;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.util.LongSparseArray;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.Polygon;
import com.amap.api.maps.model.PolygonOptions;
import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeAddress;
import com.amap.api.services.geocoder.RegeocodeQuery;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.evterel.common.entity.QueryLineListBean;
import com.evterel.common.entity.Station;
import com.evterel.component.AppConstants;
import com.evterel.component.activity.PlaceActivity;
import com.evterel.component.base.RxBaseActivity;
import com.evterel.component.network.ApiSubscriber;
import com.evterel.component.network.ProgressDismissListener;
import com.evterel.component.network.ResponseFunc;
import com.evterel.component.network.RetrofitClient;
import com.evterel.component.utils.EmUtil;
import com.evterel.component.utils.Log;
import com.evterel.component.utils.ToastUtil;
import com.evterel.component.widget.CusToolbar;
import com.garvoza.pinche.PhoneClickSpan;
import com.garvoza.pinche.PincheService;
import com.garvoza.pinche.R;
import com.garvoza.pinche.SpanTouchMovement;
import com.garvoza.pinche.entity.WeilanInfo;
import com.garvoza.pinche.entity.WeilanResult;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;

/**
 * Implements ProgressDismissListener with an empty callback.
 */
public class WeilanActivity extends RxBaseActivity implements ProgressDismissListener {

    //线路的起点、终点数据
    private QueryLineListBean queryLine;
    AMap aMap;
    MapView mapView;
    /**
     * 起点/终点标记
     */
    private int flag = 0;
    /**
     * 确定按钮
     */
    Button confirmButton;
    /**
     * 搜索地址
     */
    TextView searchText;
    private GeocodeSearch geocodeSearch;
    private TextView descText;
    private LinearLayout bottomControl;
    ImageView refreshButton;

    /**
     * Set false after a POI with a title is picked, so the geocode caused by the resulting camera
     * move keeps that title; that geocode then sets it back to true.
     */
    private boolean autoFillAddress = true;
    private String cityCode;
    /**
     * City whose fences are currently drawn; set only when a fence response arrives.
     */
    private String lastCityCode;
    /**
     * Request code for PlaceActivity; onActivityResult does not check it and handles any
     * RESULT_OK.
     */
    public static final int REQUEST_CODE = 18;
    /**
     * Drawn fence polygons keyed by fence id.
     */
    private LongSparseArray<Polygon> polygons;
    private List<WeilanResult> results;
    /**
     * Point being chosen; null until centerOnRoute or the first camera stop in free mode.
     */
    private LatLng center = null;
    /**
     * Id of the last fence found to contain center; it is not cleared when center leaves all
     * fences, but the confirm button is disabled then.
     */
    private long stationId;
    private Long startStationId;

    @Override
    public int getLayoutId() {
        return R.layout.activity_pinche_select_place_on_map;
    }

    @Override
    public boolean isEnableSwipe() {
        return false;
    }

    @Override
    public void initToolBar() {
        super.initToolBar();
        flag = getIntent().getIntExtra("flag", 0);
        // The extra defaults to 0, which is treated as no start station and passed to the fence
        // request as null.
        startStationId = getIntent().getLongExtra("startStationId", 0L);
        if (startStationId == 0) {
            startStationId = null;
        }
        queryLine = (QueryLineListBean) getIntent().getSerializableExtra("data");
        CusToolbar toolbar = findViewById(R.id.cus_toolbar);
        toolbar.setLeftClickListener(v -> finish());
        if (queryLine == null) {
            // Free mode: title only depends on flag, and fences load after the first reverse
            // geocode supplies a city code.
            toolbar.setTitle(flag == 0 ? "选择上车点" : "选择下车点");
        } else {
            toolbar.setTitle(flag == 0 ? "上车地址" : "下车地址");
            // Route mode: no search, refresh or bottom controls, and all gestures off, so the map
            // stays on the route point.
            searchText.setGravity(Gravity.CENTER);
            refreshButton.setVisibility(View.GONE);
            bottomControl.setVisibility(View.GONE);
            aMap.getUiSettings().setAllGesturesEnabled(false);
            // Camera stops do nothing in route mode, so the city code comes from the route and
            // fences are requested here.
            cityCode = flag == 0 ? queryLine.startCityCode : queryLine.endCityCode;
            loadWeilanInfo();
        }
    }

    @Override
    public void initViews(Bundle savedInstanceState) {
        mapView = findViewById(R.id.map_view);
        confirmButton = findViewById(R.id.confirm_button);
        searchText = findViewById(R.id.text_search);
        refreshButton = findViewById(R.id.ic_refresh);
        descText = findViewById(R.id.text_desc);
        // MapView must get onCreate before getMap; the other lifecycle calls are forwarded in
        // onPause, onResume and onDestroy.
        mapView.onCreate(savedInstanceState);
        aMap = mapView.getMap();
        bottomControl = findViewById(R.id.bottom_control);
        // Created before initMap so map callbacks can read its size.
        polygons = new LongSparseArray<>();

        initMap();
        setupGeocoder();
        refreshButton.setOnClickListener(view -> centerOnRoute());
        setupClickListeners();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            // A result without "poiItem" only shows a retry message.
            if (data.getParcelableExtra("poiItem") != null) {
                PoiItem poiItem = data.getParcelableExtra("poiItem");
                searchText.setText(poiItem.getTitle());
                searchText.setTag(poiItem.getCityName());
                // An empty title keeps auto-fill on, so the next reverse geocode supplies the
                // address text instead.
                autoFillAddress = TextUtils.isEmpty(poiItem.getTitle());
                LatLonPoint point = poiItem.getLatLonPoint();
                // Moving the camera leads to onCameraChangeFinish, which re-geocodes and re-checks
                // the fences for the new point while keeping the chosen title.
                aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(
                        new LatLng((float) point.getLatitude(), (float) point.getLongitude()),
                        aMap.getCameraPosition().zoom));
            } else {
                ToastUtil.showMessage(this, "获取数据失败，请重试");
            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        mapView.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        mapView.onResume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mapView.onDestroy();
    }

    @Override
    public void onProgressDismiss() {

    }

    private void loadWeilanInfo() {
        // Skips a request for the city already drawn; at start both codes are null, which
        // TextUtils.equals treats as equal, so nothing is fetched until a city code is known.
        if (TextUtils.equals(lastCityCode, cityCode)) {
            return;
        }
        // This is recorded only after the fences arrive, so a failed call lets the same city be
        // requested again.
        final String requestCityCode = cityCode;

        Observable observable = RetrofitClient.getInstance()
                .createService(AppConstants.BASE_URL, PincheService.class)
                .getWeilanInfo(cityCode, startStationId)
                .map(new ResponseFunc<List<WeilanResult>>())
                .subscribeOn(rx.schedulers.Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());

        rxManager.add(observable.subscribe(new ApiSubscriber<List<WeilanResult>>(this, false, false, data -> {

            // Kept so the confirm button can look up the fence name by id.
            results = data;
            lastCityCode = requestCityCode;

            // Old polygons must be removed from the map before the ids are dropped, or stale
            // fences would stay drawn with no handle to remove them.
            for (int i = 0; i < polygons.size(); i++) {
                Polygon polygon = polygons.valueAt(i);
                polygon.remove();
            }
            polygons.clear();

            for (WeilanResult result : data) {
                drawPolygon(result);
            }
            // New fences can change whether the current center is inside one.
            updateConfirmState(center);
        })));
    }

    private void setupGeocoder() {
        geocodeSearch = new GeocodeSearch(this);
        geocodeSearch.setOnGeocodeSearchListener(new GeocodeSearch.OnGeocodeSearchListener() {
            @Override
            public void onRegeocodeSearched(RegeocodeResult regeocodeResult, int i) {
                // Failed or empty lookups are ignored; city code, fences and address stay as they
                // were.
                if (i != AMapException.CODE_AMAP_SUCCESS || regeocodeResult == null
                        || regeocodeResult.getRegeocodeAddress() == null) {
                    return;
                }
                RegeocodeAddress regeocodeAddress = regeocodeResult.getRegeocodeAddress();

                cityCode = regeocodeAddress.getCityCode();

                // Called on every geocode result; loadWeilanInfo itself skips the request when the
                // city has not changed.
                loadWeilanInfo();

                if (autoFillAddress) {
                    String desc = regeocodeAddress.getFormatAddress();
                    // Removes the province, city, district and township names from the formatted
                    // address, leaving the street part for the search text.
                    String address = desc
                            .replace(regeocodeAddress.getProvince(), "")
                            .replace(regeocodeAddress.getCity(), "")
                            .replace(regeocodeAddress.getDistrict(), "")
                            .replace(regeocodeAddress.getTownship(), "");
                    Log.e("tagTest", "查询经纬度对应详细地址：\n" + desc + "  ");
                    searchText.setText(address);
                    // The city name is kept as the view's tag next to the address text.
                    searchText.setTag(regeocodeResult.getRegeocodeAddress().getCity());
                    updateConfirmState(center);
                } else {
                    // Geocode result after a POI pick: the picked title stays and auto-fill is
                    // turned back on for later moves.
                    autoFillAddress = true;
                }
            }

            @Override
            public void onGeocodeSearched(GeocodeResult geocodeResult, int i) {

            }
        });
    }

    /**
     * 地图的基本设置
     */
    private void initMap() {

        aMap.getUiSettings().setZoomControlsEnabled(false);
        aMap.getUiSettings().setRotateGesturesEnabled(false);
        aMap.getUiSettings().setRotateGesturesEnabled(false);
        aMap.getUiSettings().setTiltGesturesEnabled(false);
        aMap.getUiSettings().setCompassEnabled(false);
        // Pinch zoom keeps the map center fixed, so the point under the center marker stays the
        // one being chosen.
        aMap.getUiSettings().setGestureScaleByMapCenter(true);

        //当地图加载完成后
        aMap.setOnMapLoadedListener(() -> {
            //移到起点/终点或当前位置
            centerOnRoute();
            addCenterMarker();
        });

        //地图移动监听
        aMap.setOnCameraChangeListener(new AMap.OnCameraChangeListener() {

            //移动过程中
            @Override
            public void onCameraChange(CameraPosition cameraPosition) {

            }

            //移动结束
            @Override
            public void onCameraChangeFinish(CameraPosition cameraPosition) {
                //自选上下车点时
                if (queryLine == null) {
                    // Only the free mode follows the camera; the new center is geocoded
                    // asynchronously and checked at once against the fences already drawn.
                    center = new LatLng(cameraPosition.target.latitude, cameraPosition.target.longitude);
                    reverseGeocode(center);
                    updateConfirmState(center);
                }
            }
        });
    }


    /**
     * 自选点，地图中间的标记
     */
    private void addCenterMarker() {
        LatLng latLng = aMap.getCameraPosition().target;
        Point screenPosition = aMap.getProjection().toScreenLocation(latLng);

        // Anchor (0.5, 1.0) puts the bottom middle of the icon, the pin tip, on the point.
        Marker mMarker = aMap.addMarker(new MarkerOptions()
                .title("")
                .anchor(0.5f, 1.0f)
                .icon(BitmapDescriptorFactory.fromResource(R.mipmap.ic_pinche_pos)));
        //设置Marker在屏幕上,不跟随地图移动
        mMarker.setPositionByPixels(screenPosition.x, screenPosition.y);
    }


    private void setupClickListeners() {
        String content = "您可以拖动地图快速选择地址，也可以联系客服";
        SpannableString span = new SpannableString(content);
        // Only the last four characters of the text get the PhoneClickSpan.
        span.setSpan(new PhoneClickSpan(this), span.length() - 4, span.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        descText.setText(span);

        descText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Object o = view.getTag(R.id.click_id);
                if (o == null) {
                    Log.e("WeilanActivity", "onClick");
                }
            }
        });
        descText.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                Object o = view.getTag(R.id.long_click_id);

                if (o == null) {
                    Log.e("WeilanActivity", "onLongClick");
                }
                // Returning true consumes the long press.
                return true;
            }
        });
        // Routes touches on the text to its spans, which a plain TextView does not do.
        descText.setMovementMethod(SpanTouchMovement.getInstance());

        //选择上下车地址
        searchText.setOnClickListener(v -> {
            // Picking an address by search is only offered in free mode.
            if (queryLine == null) {
                Intent intent = new Intent(this, PlaceActivity.class);
                intent.putExtra("hint", flag == 0 ? "在哪儿接我" : "送我到哪儿");
                startActivityForResult(intent, REQUEST_CODE);
            }
        });

        confirmButton.setOnClickListener(v -> {
            // An empty address blocks confirmation even when the button is enabled.
            if (TextUtils.isEmpty(searchText.getText())) {
                ToastUtil.showMessage(this, "请选择详细的上车地址");
            } else {
                Station station = new Station();
                station.id = stationId;
                // With fences loaded, the name comes from the fence whose id equals stationId; if
                // none matches, the name stays unset. Without fences, the address text is used as
                // the name.
                if (results != null) {
                    for (WeilanResult result : results) {
                        if (result.id == stationId) {
                            station.stationName = result.name;
                            break;
                        }
                    }
                } else {
                    station.stationName = searchText.getText().toString();
                }
                station.longitude = center.longitude;
                station.latitude = center.latitude;
                station.address = searchText.getText().toString();
                // Returns the selected fence id, the center coordinates, the address text and the
                // city code, with flag echoed so the caller can tell pick-up from drop-off.
                station.cityCode = cityCode;
                Intent i = new Intent();
                i.putExtra("station", station);
                i.putExtra("flag", flag);
                setResult(RESULT_OK, i);
                finish();
            }
        });
    }

    private void updateConfirmState(LatLng latLng) {
        // With no fences drawn, nothing can be confirmed.
        if (polygons.size() == 0) {
            confirmButton.setEnabled(false);
            return;
        }
        boolean isContains = false;
        // LongSparseArray keeps keys in ascending order, so with overlapping fences the smallest
        // id wins; if fences 3 and 7 both contain the point, stationId becomes 3.
        for (int i = 0; i < polygons.size(); i++) {
            long id = polygons.keyAt(i);
            Polygon polygon = polygons.get(id);
            isContains = polygon.contains(latLng);
            if (isContains) {
                stationId = id;
                break;
            }
        }
        if (isContains) {
            confirmButton.setEnabled(true);
        } else {
            confirmButton.setEnabled(false);
        }
    }


    private void centerOnRoute() {
        if (queryLine == null) {
            // Free mode starts from the last known device location.
            center = new LatLng(EmUtil.getLastLoc().latitude, EmUtil.getLastLoc().longitude);
        } else {
            if (flag == 0) {
                searchText.setText(queryLine.startAddress);
                center = new LatLng(queryLine.startLat, queryLine.startLng);
            } else {
                searchText.setText(queryLine.endAddress);
                center = new LatLng(queryLine.endLat, queryLine.endLng);
            }
        }
        // Keeps the current zoom; in free mode the end of this animation triggers the camera-stop
        // geocode.
        aMap.animateCamera(CameraUpdateFactory.newLatLngZoom(center, aMap.getCameraPosition().zoom));
    }


    private void reverseGeocode(LatLng latLng) {  //逆解析地址
        LatLonPoint latLonPoint = new LatLonPoint(latLng.latitude, latLng.longitude);
        // Searches within 500 metres of the point, with the point given in AMap's own coordinate
        // system.
        RegeocodeQuery query = new RegeocodeQuery(latLonPoint, 500, "autonavi");

        geocodeSearch.getFromLocationAsyn(query);
    }


    private void drawPolygon(WeilanResult result) {
        List<WeilanInfo> coordinate = result.coordinate;
        // Fewer than three points cannot enclose an area, so such a fence is not drawn and can
        // never enable confirmation.
        if (coordinate == null || coordinate.size() < 3) {
            return;
        }
        List<LatLng> latLngs = new ArrayList<>();
        for (WeilanInfo info : result.coordinate) {
            latLngs.add(new LatLng(info.latitude, info.longitude));
        }

        //构建多边形对象
        PolygonOptions options = new PolygonOptions();
        //添加点集合
        options.addAll(latLngs);
        //设置画笔颜色
        options.strokeColor(Color.parseColor("#089A55"))
                //设置填充颜色
                .fillColor(Color.parseColor("#33089A55"))
                //设置多边形的边框宽度
                .strokeWidth(5);
        Polygon polygon = aMap.addPolygon(options);
        // Stored under the fence id, which updateConfirmState reports as stationId when the point
        // lies inside.
        polygons.put(result.id, polygon);
    }
}
