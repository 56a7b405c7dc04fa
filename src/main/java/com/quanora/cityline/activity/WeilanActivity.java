/*
 * Shows the fence polygon of the start or end station on a map and lets the user pick a point
 * inside it, returning the point and an address text. The extras choose which fence loadFence
 * fetches once the map has loaded. drawFence registers that fence with GeoFenceClient, paints it
 * and fits the camera to it. Each time the camera stops, its centre goes into lastCenter, is
 * reverse-geocoded into the search box and is tested against the fence to enable or disable
 * confirm. Typed searches move the camera through forward geocoding.
 */
package com.quanora.cityline.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.Point;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.amap.api.fence.GeoFence;
import com.amap.api.fence.GeoFenceClient;
import com.amap.api.fence.GeoFenceListener;
import com.amap.api.location.DPoint;
import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.Polygon;
import com.amap.api.maps.model.PolygonOptions;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.geocoder.GeocodeAddress;
import com.amap.api.services.geocoder.GeocodeQuery;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeAddress;
import com.amap.api.services.geocoder.RegeocodeQuery;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.evterel.component.AppConstants;
import com.evterel.component.base.RxBaseActivity;
import com.evterel.component.network.ApiSubscriber;
import com.evterel.component.network.ResponseFunc;
import com.evterel.component.network.RetrofitClient;
import com.evterel.component.utils.EmUtil;
import com.evterel.component.utils.Log;
import com.evterel.component.utils.ToastUtil;
import com.evterel.component.widget.CusToolbar;
import com.quanora.cityline.CitylineService;
import com.quanora.cityline.R;
import com.quanora.cityline.entity.WeilanInfo;
import com.quanora.cityline.entity.WeilanResult;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 显示电子围栏 并标记中心点对应的地址信息  用于确定上下车点和细节信息
 */
public class WeilanActivity extends RxBaseActivity {

  MapView mapView;
  AMap aMap;
  Button confirmButton;
  EditText searchEdit;
  ImageView refreshButton;

  /**
   * 0 means boarding (start station fence, boarding title). Any other value means alighting (end
   * station fence).
   */
  private int flag = 0;
  private List<WeilanInfo> fenceInfos;
  private long startStationId;
  private long endStationId;
  private long shiftId;

  private GeocodeSearch geocodeSearch;
  private GeoFenceClient geoFenceClient = null;
  private LatLngBounds.Builder boundsBuilder;
  /**
   * Fence vertices from the last successful drawFence. While this is null, containsPoint reports
   * outside, so camera stops keep confirm disabled.
   */
  List<LatLng> fencePoints;

  @Override
  public boolean isEnableSwipe() {
    return false;
  }

  @Override
  public int getLayoutId() {
    return R.layout.activity_cityline_select_place_on_map;
  }

  @Override
  public void initToolBar() {
    super.initToolBar();
    CusToolbar toolbar = findViewById(R.id.cus_toolbar);
    toolbar.setLeftClickListener(v -> finish());
    toolbar.setTitle(flag == 0 ? "选择上车点" : "选择下车点");
  }

  @Override
  public void initViews(Bundle savedInstanceState) {

    flag = getIntent().getIntExtra("flag", 0);
    startStationId = getIntent().getLongExtra("startId", 0);
    endStationId = getIntent().getLongExtra("endId", 0);
    shiftId = getIntent().getLongExtra("banciId", 0);

    mapView = findViewById(R.id.map_view);
    confirmButton = findViewById(R.id.confirm_button);
    searchEdit = findViewById(R.id.edit_search);
    refreshButton = findViewById(R.id.ic_refresh);

    // The MapView has to get onCreate before getMap. The lifecycle overrides below forward pause,
    // resume and destroy to it.
    mapView.onCreate(savedInstanceState);
    aMap = mapView.getMap();

    initMap();

    setupGeocoder();

    setupGeoFence();

    refreshButton.setOnClickListener(v -> moveToLastLocation());

    fenceInfos = new ArrayList<>();

    setupSearch();

    confirmButton.setOnClickListener(v -> {
      Intent intent = new Intent();
      // lastCenter is null until the map load, a search or a camera stop has set it.
      intent.putExtra("latLng", lastCenter);
      intent.putExtra("address", searchEdit.getText().toString());
      intent.putExtra("flag", flag);
      setResult(RESULT_OK, intent);
      finish();
    });
  }

  /**
   * 输入关键词搜索地址
   */
  private void setupSearch() {
    searchEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
      @Override
      public void onFocusChange(View v, boolean hasFocus) {
        if (hasFocus) {
          // Focusing the search box disables confirm. A later camera stop inside the fence or a
          // fence-in broadcast enables it again.
          confirmButton.setEnabled(false);
        }
      }
    });

    searchEdit.setOnEditorActionListener((v, actionId, event) -> {

      if (actionId == EditorInfo.IME_ACTION_SEARCH) {

        InputMethodManager manager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        if (manager != null) {
          if (manager.isActive() && getCurrentFocus() != null) {
            if (getCurrentFocus().getWindowToken() != null) {
              manager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),
                  InputMethodManager.HIDE_NOT_ALWAYS);
            }
          }
        }

        // 第一个参数表示搜索字符串，第二个参数表示城市的adcode
        GeocodeQuery query = new GeocodeQuery(v.getText().toString(), null);
        geocodeSearch.getFromLocationNameAsyn(query);// 设置异步地理编码请求

        searchEdit.clearFocus();

        return true;
      }
      return false;
    });
  }

  private void setupGeocoder() {
    geocodeSearch = new GeocodeSearch(this);
    geocodeSearch.setOnGeocodeSearchListener(new GeocodeSearch.OnGeocodeSearchListener() {
      @Override
      public void onRegeocodeSearched(RegeocodeResult result, int rCode) {

        // 1000 is the success code these callbacks check. Any other code, or a missing address,
        // leaves the search text unchanged.
        if (rCode != 1000 || result == null || result.getRegeocodeAddress() == null) {
          return;
        }

        // 返回一个regecodeAddress对象
        RegeocodeAddress regeocodeAddress = result.getRegeocodeAddress();

        String address = "";

        // 取周边第一个距离小于100米的poi点
        if (regeocodeAddress.getPois() != null && !regeocodeAddress.getPois().isEmpty()) {
          for (PoiItem item : regeocodeAddress.getPois()) {
            if (item.getDistance() < 100) {
              address = item.getTitle();
              break;
            }
          }
        }

        // Without a close POI, the formatted address is used with the province, city, district and
        // township strings removed wherever they appear in it.
        if (TextUtils.isEmpty(address))
          // 去掉省市区街道后的格式化地址
          address = regeocodeAddress.getFormatAddress()
              .replace(regeocodeAddress.getProvince(), "")
              .replace(regeocodeAddress.getCity(), "")
              .replace(regeocodeAddress.getDistrict(), "")
              .replace(regeocodeAddress.getTownship(), "");

        Log.e("tagTest", "查询经纬度对应详细地址：\n" + address);

        // This text is what confirm returns as "address" unless the user edits it.
        searchEdit.setText(address);
        searchEdit.setSelection(address.length());
      }

      @Override
      public void onGeocodeSearched(GeocodeResult result, int rCode) {

        if (rCode == 1000) {
          if (result != null
              && result.getGeocodeAddressList() != null
              && result.getGeocodeAddressList().size() > 0) {

            GeocodeAddress address = result.getGeocodeAddressList().get(0);

            // 取第一个结果的坐标
            LatLonPoint point = address.getLatLonPoint();

            // The coordinates pass through float, which can drop precision past about the sixth
            // decimal place of a degree.
            lastCenter = new LatLng((float)point.getLatitude(), (float)point.getLongitude());

            aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(lastCenter, 16));

            searchEdit.clearFocus();
          } else {
            // 搜索地址不存在  设置镜头到电子围栏范围内
            if (boundsBuilder != null) {
              // When nothing is found, the camera pans to the last known location and then, 300 ms
              // later, fits the fence bounds with 100 px padding. Before any fence has been drawn,
              // boundsBuilder is null and the camera does not move.
              moveToLastLocation();

              refreshButton.postDelayed(() -> aMap.animateCamera(CameraUpdateFactory.newLatLngBounds(boundsBuilder.build(), 100)), 300);
            }
          }
        } else {
          // 搜索地址不存在  设置镜头到电子围栏范围内
          if (boundsBuilder != null) {
            // Same fallback when the geocode request itself reports a failure code.
            moveToLastLocation();

            refreshButton.postDelayed(() -> aMap.animateCamera(CameraUpdateFactory.newLatLngBounds(boundsBuilder.build(), 100)), 300);
          }
        }
      }
    });
  }

  /**
   * 电子围栏监听
   */
  private void setupGeoFence() {

    geoFenceClient = new GeoFenceClient(getApplicationContext());

    //注册广播
    IntentFilter filter = new IntentFilter();
    // The same action string is used for this filter, for the client's pending intent and for the
    // check in fenceReceiver, and that shared string is how fence events reach this activity.
    filter.addAction("com.example.geofence.polygon");
    // Only senders holding the permission from EmUtil are delivered. The receiver is unregistered
    // in onDestroy.
    registerReceiver(fenceReceiver, filter, EmUtil.getBroadCastPermission(), null);
    //创建pendingIntent
    geoFenceClient.createPendingIntent("com.example.geofence.polygon");
    geoFenceClient.setGeoFenceListener(new GeoFenceListener() {
      @Override
      public void onGeoFenceCreateFinished(List<GeoFence> list, int i, String s) {
      }
    });
    //设置进入围栏时回调
    geoFenceClient.setActivateAction(GeoFenceClient.GEOFENCE_IN);
  }

  /**
   * 移动到最后定位的位置
   */
  private void moveToLastLocation() {

    // Sets lastCenter to the stored last location and keeps the current zoom level.
    lastCenter = new LatLng(EmUtil.getLastLoc().latitude, EmUtil.getLastLoc().longitude);

    aMap.animateCamera(CameraUpdateFactory.newLatLngZoom(lastCenter, aMap.getCameraPosition().zoom));
  }

  // 电子围栏状态广播接收者
  private BroadcastReceiver fenceReceiver = new BroadcastReceiver() {
    @Override
    public void onReceive(Context context, Intent intent) {

      String action = intent.getAction();

      if (action == null) {
        return;
      }

      if (action.equals("com.example.geofence.polygon")) {

        Bundle bundle = intent.getExtras();

        if (bundle == null) {
          return;
        }

        // 获取围栏触发状态
        int status = bundle.getInt("event");

        switch (status) {
          case GeoFence.STATUS_LOCFAIL:
          case GeoFence.STATUS_OUT:

            //离开围栏
            confirmButton.setEnabled(false);

            break;
          case GeoFence.STATUS_IN:
          case GeoFence.STATUS_STAYED:
            //进入围栏
            confirmButton.setEnabled(true);

            break;
          default:
            break;
        }
      }
    }
  };

  private void initMap() {

    // 关掉缩放按钮、旋转和倾斜手势以及指南针
    aMap.getUiSettings().setZoomControlsEnabled(false);
    aMap.getUiSettings().setRotateGesturesEnabled(false);
    aMap.getUiSettings().setRotateGesturesEnabled(false);
    aMap.getUiSettings().setTiltGesturesEnabled(false);
    aMap.getUiSettings().setCompassEnabled(false);
    // Pinch zoom keeps the map centre fixed, so the centre marker stays over the chosen point
    // while zooming.
    aMap.getUiSettings().setGestureScaleByMapCenter(true);

    // Runs once the map has loaded, so addCenterMarker's screen projection and the camera moves
    // work on a laid-out map.
    aMap.setOnMapLoadedListener(() -> {

      //进入页面 定位到当前位置  用户可以手动输入 或移动地图 来选择不同的站点
      moveToLastLocation();

      addCenterMarker();

      //绘制电子围栏
      loadFence();
    });

    aMap.setOnCameraChangeListener(new AMap.OnCameraChangeListener() {
      @Override
      public void onCameraChange(CameraPosition cameraPosition) {

      }

      @Override
      public void onCameraChangeFinish(CameraPosition cameraPosition) {

        // Every camera stop, whether from a drag, a search or an animation, replaces the point
        // that confirm returns.
        lastCenter = new LatLng(cameraPosition.target.latitude, cameraPosition.target.longitude);

        // 根据拖动后的位置修改坐标
        reverseGeocode(lastCenter);

        // 判断中心点是否在电子围栏内 决定确定按钮是否能点击
        if (containsPoint(aMap, fencePoints, cameraPosition.target)) {

          confirmButton.setEnabled(true);
        } else {

          confirmButton.setEnabled(false);
        }
      }
    });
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
    unregisterReceiver(fenceReceiver);
    // Removes the fences this client registered, so none stay active after the screen closes.
    geoFenceClient.removeGeoFence();
    mapView.onDestroy();
  }

  /**
   * 判断当前点是否在电子围栏内
   */
  private boolean containsPoint(AMap aMap, List<LatLng> pointList, LatLng targetLocation) {
    // A null list means no fence has been drawn yet, and the point counts as outside.
    if (pointList == null) {
      return false;
    }
    PolygonOptions polygonOptions = new PolygonOptions();
    for (LatLng latLng : pointList) {
      polygonOptions.add(latLng);
    }
    // Builds a hidden temporary polygon to use the map's contains test, then removes it at once,
    // so repeated checks leave nothing on the map.
    polygonOptions.visible(false);
    Polygon polygon = aMap.addPolygon(polygonOptions);
    boolean isInPolygon = polygon.contains(targetLocation);
    polygon.remove();
    return isInPolygon;
  }

  private void drawFence() {

    // With fewer than three vertices there is no polygon. Only the toast is shown, and fencePoints
    // and boundsBuilder keep their earlier values.
    if (fenceInfos == null || fenceInfos.size() < 3) {

      ToastUtil.showMessage(this, "围栏位置信息不足3个，添加电子围栏失败");

      return;
    }

    List<DPoint> points = new ArrayList<>();

    boundsBuilder = new LatLngBounds.Builder();

    fencePoints = new ArrayList<>();

    // Each vertex feeds three places: the bounds for fitting the camera, the DPoint list for
    // GeoFenceClient, and the LatLng list for drawing and containsPoint.
    for (WeilanInfo info : fenceInfos) {

      LatLng latLng = new LatLng(info.latitude, info.longitude);

      boundsBuilder.include(latLng);// 把所有点都include进去（LatLng类型）

      DPoint point = new DPoint(info.latitude, info.longitude);

      points.add(point);

      fencePoints.add(latLng);
    }

    //添加电子围栏
    geoFenceClient.addGeoFence(points, "v6_client");

    //绘制多边形电子围栏范围
    PolygonOptions polygonOption = new PolygonOptions();
    polygonOption.addAll(fencePoints);
    // The fill uses the stroke colour with alpha 0x33, about 20% opacity, so the map stays visible
    // inside the fence.
    polygonOption.strokeColor(Color.parseColor("#089A55"))
        .fillColor(Color.parseColor("#33089A55"))
        .strokeWidth(3);

    aMap.addPolygon(polygonOption);

    aMap.animateCamera(CameraUpdateFactory.newLatLngBounds(boundsBuilder.build(), 100));// 第二个参数为四周留空宽度
  }

  private LatLng lastCenter = null;//保存上次的坐标数据

  /**
   * 加载电子围栏
   */
  private void loadFence() {

    Observable<WeilanResult> observable = RetrofitClient.getInstance()
        .createService(AppConstants.ORDER_HOST, CitylineService.class)
        .getWeilaninfo(shiftId, startStationId, endStationId)
        .map(new ResponseFunc<WeilanResult>())
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread());

    rxManager.add(observable.subscribe(new ApiSubscriber<WeilanResult>(this, false, false, result -> {

      // 上车点选择 绘制开始站电子围栏  下车点选择 绘制结束站电子围栏
      if (flag == 0) {
        fenceInfos = result.startStationVo.coordinate;
      } else {
        fenceInfos = result.endStationVo.coordinate;
      }

      drawFence();
    })));
  }

  private void addCenterMarker() {

    LatLng latLng = aMap.getCameraPosition().target;

    // The marker is positioned by pixels at the screen point of the camera target, which pins it
    // to the screen centre while the map moves under it. Anchor (0.5, 1) puts the icon's bottom
    // middle on that point.
    Point centerPoint = aMap.getProjection().toScreenLocation(latLng);

    Marker centerMarker = aMap.addMarker(new MarkerOptions().title("")
        .anchor(0.5f, 1)
        .icon(BitmapDescriptorFactory.fromResource(R.mipmap.ic_cityline_pos)));

    centerMarker.setPositionByPixels(centerPoint.x, centerPoint.y);
  }

  /**
   * 根据坐标获取地址
   */
  private void reverseGeocode(LatLng latLng) {
    // 第一个参数表示一个Latlng，第二参数表示范围多少米，第三个参数表示是火星坐标系还是GPS原生坐标系
    RegeocodeQuery query = new RegeocodeQuery(new LatLonPoint(latLng.latitude, latLng.longitude), 500, GeocodeSearch.AMAP);

    // The result arrives in onRegeocodeSearched, which writes the address into the search box.
    geocodeSearch.getFromLocationAsyn(query);
  }
}
