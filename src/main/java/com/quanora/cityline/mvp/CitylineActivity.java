/*
 * Shows one intercity order on a map and keeps the screen in step with it while it runs. The
 * intent supplies the order as JSON. The presenter fills in the rest through showOrder, showPath
 * and the pay callbacks, while push and location observers feed driver positions, status changes
 * and the user's own position. Order status picks the toolbar title, where each route is planned
 * to, whether the user's own marker is shown, and when the screen hands off to evaluation or
 * closes. Order polling runs only between onResume and onPause, and the observers are registered
 * only between onStart and onStop.
 */
package com.quanora.cityline.mvp;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AlertDialog;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;

import app.compass.CompassRotator;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.amap.api.location.AMapLocation;
import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.utils.overlay.MovingPointOverlay;
import com.amap.api.services.route.DriveRouteResult;
import com.amap.api.services.route.DriveStep;
import com.evterel.common.activity.CancelActivity;
import com.evterel.common.activity.EvaActivity;
import com.evterel.common.activity.PayBaseActivity;
import com.evterel.component.app.XApp;
import com.evterel.component.entity.CitylineOrder;
import com.evterel.component.entity.EmLoc;
import com.evterel.component.loc.LocObserver;
import com.evterel.component.loc.LocReceiver;
import com.evterel.component.push.MessageReceiver;
import com.evterel.component.push.OrderChangeObserver;
import com.evterel.component.rxmvp.RxManager;
import com.evterel.component.utils.DensityUtil;
import com.evterel.component.utils.EmUtil;
import com.evterel.component.utils.Log;
import com.evterel.component.utils.SmoothMoveUtil;
import com.evterel.component.utils.StringUtils;
import com.evterel.component.widget.CusToolbar;
import com.evterel.component.widget.overlay.DrivingRouteOverlay;
import com.google.gson.Gson;
import com.quanora.cityline.R;
import com.quanora.cityline.adapter.MarkerInfoWindowAdapter;
import com.quanora.cityline.entity.BudgetBean;
import com.quanora.cityline.entity.ZcBusiness;

import java.text.DecimalFormat;
import java.util.List;

@Route(path = "/cityline/CitylineActivity")
public class CitylineActivity extends PayBaseActivity implements CitylineContract.View, OrderChangeObserver, LocObserver {

    MapView mapView;
    AMap aMap;
    FrameLayout bottomControlLayout;

    CitylinePresenter presenter;

    CitylineOrder order;

    Fragment currentFragment;
    RunningFragment runningFragment;

    private ActFragmentBridge fragmentBridge;

    private EmLoc lastLoc;
    private Marker startMarker, endMarker;
    private CusToolbar toolbar;



    /**
     * Set when the activity was opened from a notification. showOrder reads it once to jump
     * straight to evaluation for a finished order, then clears it so the jump cannot repeat.
     */
    private boolean fromNotify = false;

    CompassRotator compassRotator; //指南针

    /**
     * Returns an uncommitted transaction, so the caller must commit it. When the target is already
     * current, the transaction is empty and no route is drawn. The toolbar is still refreshed in
     * that case, so a changed status updates the title.
     */
    private FragmentTransaction switchFragment(Fragment targetFragment) {
        FragmentTransaction transaction = getSupportFragmentManager()
                .beginTransaction();// 开启一个事务
        //将Title加载
        initToolbar();
        if (currentFragment == targetFragment) {
            return transaction;
        }
        if (!targetFragment.isAdded()) {// 如果target没有被add过
            if (currentFragment != null) {
                transaction.hide(currentFragment);// hide当前的fragment
            }
            transaction.add(R.id.bottom_control_fragment, targetFragment,
                    targetFragment.getClass().getName());// 把target添加进去
        } else {// 如果已经添加过了
            // Already-added fragments are only shown or hidden, never re-added, so their state
            // survives repeated switches.
            transaction.hide(currentFragment).show(targetFragment);
        }
        currentFragment = targetFragment;
        // Runs before the caller commits, but it only reads currentFragment, which is already
        // updated.
        drawRoute();
        return transaction;
    }

    /**
     * 画路
     */
    private void drawRoute() {
        if (order == null) {
            return;
        }
        LatLng startLatLng = new LatLng(order.getStartLat(), order.getStartLng());
        LatLng endLatLng = new LatLng(order.getEndLat(), order.getEndLng());
        // Uses the last known user location, which is taken from EmUtil in initViews and refreshed
        // by receiveLoc.
        LatLng myLatlng = new LatLng(lastLoc.latitude, lastLoc.longitude);

        if (currentFragment instanceof RunningFragment) {
            planRoute(startLatLng, endLatLng, myLatlng);
        }
    }

    /**
     * Statuses 1, 5 and 10 plan from the user to the pickup point. Statuses 15 and 20 plan to the
     * destination. Any other status, such as 25 or 30 and above, plans nothing.
     */
    private void planRoute(LatLng startLatLng, LatLng endLatLng, LatLng myLatlng) {
        if (order.status == 1) {
            presenter.routePlanByRouteSearch(myLatlng, startLatLng);
        } else if (order.status == 5) {
            presenter.routePlanByRouteSearch(myLatlng, startLatLng);
        } else if (order.status == 10) {
            presenter.routePlanByRouteSearch(myLatlng, startLatLng);
        } else if (order.status == 15) {
            presenter.routePlanByRouteSearch(myLatlng, endLatLng);
        } else if (order.status == 20) {
            presenter.routePlanByRouteSearch(myLatlng, endLatLng);
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_cityline_layout;
    }

    @Override
    public void initViews(@Nullable Bundle savedInstanceState) {
        super.initViews(savedInstanceState);

        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        fromNotify = getIntent().getBooleanExtra("fromNotify", false);

        lastLoc = EmUtil.getLastLoc();

        presenter = new CitylinePresenter(this, this);

        String cityLineOrderJson = getIntent().getStringExtra("citylineOrder");
        if (StringUtils.isNotBlank(cityLineOrderJson)) {
            // Backslashes and newlines are stripped from the JSON before parsing. For example, a
            // value escaped as {\"orderId\":7} becomes {"orderId":7}.
            cityLineOrderJson = cityLineOrderJson.replaceAll("\\\\", "").replaceAll("\n", "");
            Gson gson = new Gson();
            order = gson.fromJson(cityLineOrderJson, CitylineOrder.class);
        }

        NotificationManager nm = (NotificationManager) XApp.getInstance().getSystemService(Context.NOTIFICATION_SERVICE);
        if (nm != null && order != null) {

            // The notification id is the order id cast to int, so only a notification posted under
            // that same int value is removed.
            nm.cancel((int) order.orderId);//注意，如果id不同是无法清除的
        }

        // These steps must stay in this order. initView looks up mapView, the map needs onCreate
        // before getMap, and initFragment draws markers on aMap.
        initView();
        mapView.onCreate(savedInstanceState);
        aMap = mapView.getMap();
        initFragment();
        initMap();

        compassRotator = new CompassRotator(this);
        compassRotator.start();
    }

    @Override
    public void initView() {
        mapView = (MapView) findViewById(R.id.map_view);
        bottomControlLayout = (FrameLayout) findViewById(R.id.bottom_control_fragment);
        toolbar = (CusToolbar) findViewById(R.id.cus_toolbar);
        toolbar.setTitle("读取中...");

        fragmentBridge = new ActFragmentBridge() {

            @Override
            public void cancelOrder() {
                Intent intent = new Intent(CitylineActivity.this, CancelActivity.class);
                intent.putExtra("orderId", order.orderId);
                intent.putExtra("orderType", "cityline");
                // The request code 1014 equals cancel_code, so a successful cancel screen makes
                // onActivityResult finish this activity.
                startActivityForResult(intent, 1014);
            }

            @Override
            public void locRefresh() {
                if (lastLoc == null) return;
                // Turns camera following back on, which a drag on the map turns off, so the next
                // fit really moves the camera.
                cameraFollow = true;
                if (currentFragment instanceof RunningFragment) {
                    addStartAndEndZoomLoc(
                            new LatLng(order.getStartLat(), order.getStartLng()),
                            new LatLng(order.getEndLat(), order.getEndLng())
                    );
                }
            }
        };
    }

    @Override
    public boolean isEnableSwipe() {
        return false;
    }

    @Override
    public void initToolbar() {
        if (toolbar == null) {
            toolbar = (CusToolbar) findViewById(R.id.cus_toolbar);
        }
        // Statuses that are not listed keep the previous title, which is "读取中..." until an order
        // arrives. For example, status 3 leaves the title unchanged, while any status of 30 or
        // more reads as cancelled.
        if (order != null) {
            if (order.status == 1) {
                toolbar.setTitle("未支付");
            } else if (order.status == 5) {
                toolbar.setTitle("行程未开始");
            } else if (order.status == 10) {
                toolbar.setTitle("等候上车");
            } else if (order.status == 15) {
                toolbar.setTitle("行程中");
            } else if (order.status == 20) {
                toolbar.setTitle("司机已爽约");
            } else if (order.status == 25) {
                toolbar.setTitle("行程结束");
            } else if (order.status >= 30) {
                toolbar.setTitle("已取消");
            }
        }
        toolbar.setLeftClickListener(v -> finish());
    }

    @Override
    public void initFragment() {
        if (runningFragment == null) {
            runningFragment = new RunningFragment();
            runningFragment.setBridge(fragmentBridge);
        }
        if (order != null) {
            runningFragment.setOrder(order);
        }
        switchFragment(runningFragment).commit();

        if (order != null) {
            addStartAndEndZoomLoc(new LatLng(order.getStartLat(), order.getStartLng()),
                    new LatLng(order.getEndLat(), order.getEndLng()));
        }
    }

    @Override
    public void initMap() {

        aMap.getUiSettings().setZoomControlsEnabled(false);
        aMap.getUiSettings().setRotateGesturesEnabled(false);
        aMap.getUiSettings().setRotateGesturesEnabled(false);
        aMap.getUiSettings().setTiltGesturesEnabled(false);
        aMap.getUiSettings().setCompassEnabled(false);
        aMap.getUiSettings().setGestureScaleByMapCenter(true);//移动放大缩小时 以地图中心为准

        aMap.setInfoWindowAdapter(new MarkerInfoWindowAdapter(this));
        // Once the map has loaded, it draws the user's marker and centres on the last location at
        // zoom 16.
        aMap.setOnMapLoadedListener(() -> {
            receiveLoc(lastLoc);
            aMap.animateCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(lastLoc.latitude, lastLoc.longitude), 16));// 设置当前地图显示为当前位置
        });

        //地图触摸
        aMap.setOnMapTouchListener(motionEvent -> {
            if (motionEvent.getAction() == MotionEvent.ACTION_MOVE) {
                // Any drag stops addStartAndEndZoomLoc from moving the camera until locRefresh
                // turns following back on.
                cameraFollow = false;
            }
        });

    }

    DrivingRouteOverlay routeOverlay;

    /**
     * Controls whether addStartAndEndZoomLoc may animate the camera. A map drag clears it and
     * locRefresh sets it again.
     */
    private boolean cameraFollow = true;

    Marker locMarker, driverMarker;
    private MovingPointOverlay driveOverlay;

    @Override
    public void receiveLoc(EmLoc emLoc) {
        lastLoc = emLoc;
        if (order != null) {
            // While the trip is in progress (status 15), the user's own marker is removed and only
            // the driver is tracked.
            if (order.status == 15) {
                if (locMarker != null) {
                    locMarker.remove();
                    locMarker = null;
                }
            } else {
                if (locMarker == null) {
                    MarkerOptions markerOptions = new MarkerOptions();
                    markerOptions.position(new LatLng(emLoc.latitude, emLoc.longitude));
                    markerOptions.draggable(false);//不允许拖拽
                    markerOptions.icon(BitmapDescriptorFactory.fromBitmap(BitmapFactory.decodeResource(getResources(),
                            R.mipmap.ic_quanora_loc)));//设置图标样式
                    markerOptions.setFlat(true);
                    locMarker = aMap.addMarker(markerOptions);
                } else {
                    locMarker.setPosition(new LatLng(emLoc.latitude, emLoc.longitude));
                }

                // A centred anchor lets the compass rotate the icon about its middle.
                locMarker.setAnchor(0.5f, 0.5f);

                compassRotator.setMarker(locMarker);

            }

        } else {
            if (locMarker == null) {
                MarkerOptions markerOptions = new MarkerOptions();
                markerOptions.position(new LatLng(emLoc.latitude, emLoc.longitude));
                markerOptions.draggable(false);//不允许拖拽
                markerOptions.icon(BitmapDescriptorFactory.fromBitmap(BitmapFactory.decodeResource(getResources(),
                        R.mipmap.ic_quanora_loc)));//设置图标样式
                markerOptions.setFlat(true);
                locMarker = aMap.addMarker(markerOptions);
            } else {
                locMarker.setPosition(new LatLng(emLoc.latitude, emLoc.longitude));
            }

            locMarker.setAnchor(0.5f, 0.5f);
            compassRotator.setMarker(locMarker);
        }
    }

    /**
     * The previous driver fix. Route planning starts from this point, so nothing is planned until
     * a second fix arrives.
     */
    LatLng lastDriverPos;

    String distanceText;
    String durationText;

    @Override
    public void showDriveMarker(double latitude, double longitude, float bearing) {
        LatLng driverLatlng = new LatLng(latitude, longitude);
        // The first fix creates the smooth-move overlay, and later fixes animate it to the new
        // point.
        if (SmoothMoveUtil.isMarkerNeedCreate(driveOverlay)) {
            // 初始化平滑移动标记点
            MarkerOptions markerOptions = new MarkerOptions();
            markerOptions.position(driverLatlng);
            markerOptions.draggable(false);//不允许拖拽
            markerOptions.icon(BitmapDescriptorFactory.fromBitmap(BitmapFactory.decodeResource(getResources(),
                    R.mipmap.ic_zhuanche_car_pos)));//设置图标样式
            // Offsets the heading by the camera bearing. For example, a bearing of 90 with the
            // camera at 0 gives a rotation of 270.
            markerOptions.rotateAngle(360 - bearing + aMap.getCameraPosition().bearing);
            markerOptions.infoWindowEnable(true);
            markerOptions.anchor(0.5f, 0.5f);
            driveOverlay = SmoothMoveUtil.createOverlay(aMap, markerOptions);
        } else {
            SmoothMoveUtil.moveTo(driveOverlay, driverLatlng);
        }

        if (lastDriverPos != null) {
            LatLng targetLatlng;
            //状态不大于10时规划到起点，否则规划到终点
            if (order.status <= 10) {
                targetLatlng = new LatLng(order.getStartLat(), order.getStartLng());
            } else {
                targetLatlng = new LatLng(order.getEndLat(), order.getEndLng());
            }
            presenter.routePlanByRouteSearch(lastDriverPos, targetLatlng);
        }
        lastDriverPos = driverLatlng;
    }

    @Override
    public void showPath(DriveRouteResult driveRouteResult) {
        if (routeOverlay != null) {
            routeOverlay.removeFromMap();//清除上一次的路线
        }

        // Only the first path of the result is drawn. The previous overlay is removed first, so
        // repeated plans do not stack lines.
        routeOverlay = new DrivingRouteOverlay(this, aMap,
                driveRouteResult.getPaths().get(0),
                driveRouteResult.getStartPos(),
                driveRouteResult.getTargetPos(), null);

        routeOverlay.setStartIconVisible(false);
        routeOverlay.setEndIconVisible(false);
        routeOverlay.addToMap();


        float disreance = 0;
        float duration = 0;

        // Adds up the step distances in metres and the step durations in seconds.
        for (DriveStep step : driveRouteResult.getPaths().get(0).getSteps()) {
            disreance += step.getDistance();
            duration += step.getDuration();
        }

        // 1000 m or more is shown in km with one decimal, so 2345 becomes 2.3. Shorter routes show
        // the raw float, so 850 shows as 850.0.
        if ((int) (disreance / 1000) >= 1) {
            DecimalFormat df = new DecimalFormat("#0.0");
            distanceText = "距离<font color='red'><b><tt>" + df.format(disreance / 1000.0) + "</tt></b></font>千米";
        } else {
            distanceText = "距离<font color='red'><b><tt>" + disreance + "</tt></b></font>米";
        }
        // Seconds are converted to minutes and then split. For example, 4500 s becomes 75 min,
        // which gives hh=1 and mm=15. 1500 s becomes 25 min with hh=0, so only minutes are shown.
        duration = duration / 60;
        int mm = (int) duration % 60;
        int hh = (int) (duration / 60);
        if (hh > 0) {
            durationText = "预计<font color='red'><b><tt>" + hh + "</tt></b></font>时<font color='red'><b><tt>" + mm + "</tt></b></font>分到达";

        } else {
            durationText = "预计<font color='red'><b><tt>" + mm + "</tt></b></font>分到达";
        }

        // The texts contain HTML font tags and are shown on the driver marker's info window. That
        // marker exists only after showDriveMarker has run.
        Marker marker = SmoothMoveUtil.getMarker(driveOverlay);
        if (marker != null) {
            marker.setSnippet(distanceText);
            marker.setTitle(durationText);
            marker.showInfoWindow();
        }


    }

    @Override
    public void showDriverLoc(long orderId, double driverLat, double driverLng, float bearing, String serviceType) {
        Log.e("taxiActivity", "orderId:" + orderId +
                "  driverLat:" + driverLat +
                "  driverLng:" + driverLng +
                "  bearing:" + bearing +
                "  serviceType:" + serviceType);
        // Ignores fixes for other orders and fixes for status 5. The marker update is posted to
        // the UI thread.
        if (order != null && order.orderId == orderId && order.status != 5) {
            runOnUiThread(() -> {
                showDriveMarker(driverLat, driverLng, bearing);
            });

        }

    }

    /**
     * 展示订单信息
     */
    @Override
    public void showOrder(CitylineOrder order) {
        this.order = order;
        // Re-runs initFragment so the toolbar title and the start and end markers follow the fresh
        // order.
        initFragment();
        runningFragment.setOrder(order);

        if (order.status <= 1) {

            // Status 1 or less means unpaid. The pay dialog opens only if none has been created
            // yet, so repeated polls do not stack dialogs.
            if (payDialog == null) showPayDialog(order.orderId, order.money);

        } else {
            //已支付
            if (payDialog != null && payDialog.isShowing()) {
                payDialog.dismiss();
            }
            // Once paid, the bottom panel is made visible and any open pay dialog is closed.
            bottomControlLayout.setVisibility(View.VISIBLE);

            if (fromNotify && order.status == 25) {
                Intent intent = new Intent(this, EvaActivity.class);
                intent.putExtra("orderId", order.orderId);
                intent.putExtra("driverPhoto", order.driverPhoto);
                intent.putExtra("driverName", order.driverNickName);
                intent.putExtra("type", "cityline");
                startActivity(intent);
                fromNotify = false;
                finish();
            }
        }

    }

    @Override
    public void paySuc(long orderId) {
        if (payDialog != null) {
            payDialog.dismiss();
        }

        bottomControlLayout.setVisibility(View.VISIBLE);
        // Restarts order polling so the paid status is fetched.
        presenter.queryOrderInTime(order.orderId);
    }

    @Override
    public void createOrderSuc(CitylineOrder order) {
        this.order = order;
    }

    @Override
    public void showBudgetFee(BudgetBean result) {

    }

    @Override
    public void showZcBusType(List<ZcBusiness> resultList) {

    }

    @Override
    public void getGeoAddress(String addrStr, String city) {

    }

    @Override
    public void addCenterMarker() {

    }

    @Override
    public void onDriverLocChange(long id, double lat, double lng, float bearing, String type) {
        showDriverLoc(id, lat, lng, bearing, type);
    }

    @Override
    public void onOrderStatusChange(long id, int status, String type) {
        if (order != null) {
            if (order.orderId == id && "cityline".equals(type)) {
                order.status = status;
                if (order.status == 1) {
                    return;
                }
                presenter.queryOrderInTime(id);

                if (order.status == 25) {

                    Intent intent = new Intent(this, EvaActivity.class);
                    intent.putExtra("orderId", id);
                    intent.putExtra("driverPhoto", order.driverPhoto);
                    intent.putExtra("driverName", order.driverNickName);
                    intent.putExtra("type", "cityline");
                    startActivity(intent);
                    finish();
                }
            }
        }
    }


    /**
     * Request code for CancelActivity. It must match the literal 1014 used in cancelOrder.
     */
    private static final int cancel_code = 1014;

    @Override
    public void onCancelOrderSuc() {
        // Clearing the order stops later pushes and polls from acting on it. The dialog can only
        // be closed through its button, which also finishes the activity.
        order = null;
        presenter.cancelQueryInTime();
        AlertDialog dialog = new AlertDialog.Builder(CitylineActivity.this)
                .setMessage("当前订单已取消")
                .setPositiveButton("确定", (dialog1, which) -> {
                    dialog1.dismiss();
                    finish();
                }).create();
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        Log.e("lifecycle", "A-->onActivityResult()");
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case cancel_code:
                    finish();
                    break;
            }
        }
    }

    @Override
    protected void onPause() {
        Log.e("lifecycle", "A-->onPause()");
        super.onPause();
        mapView.onPause();
        // Polling stops while the activity is hidden, and onResume restarts it when an order is
        // known.
        presenter.cancelQueryInTime();
    }

    @Override
    protected void onResume() {
        super.onResume();
        Log.e("lifecycle", "A-->onResume()");
        mapView.onResume();
        if (order != null) {
            presenter.queryOrderInTime(order.orderId);
        }
    }

    @Override
    public RxManager getRxManager() {
        return rxManager;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mapView.onDestroy();
        compassRotator.stop();
        presenter.onDestory();
    }

    @Override
    public void addStartAndEndZoomLoc(LatLng start, LatLng end) {

        if (startMarker != null) {
            startMarker.remove();
        }
        if (endMarker != null) {
            endMarker.remove();
        }

        MarkerOptions markerOptions = new MarkerOptions();
        markerOptions.position(start);
        markerOptions.draggable(false);//不允许拖拽
        markerOptions.icon(BitmapDescriptorFactory.fromBitmap(BitmapFactory.decodeResource(getResources(),
                R.mipmap.ic_taxi_map_qi)));//设置图标样式

        markerOptions.setFlat(true);
        startMarker = aMap.addMarker(markerOptions);

        // The same MarkerOptions object is reused for the end marker, so only the position and
        // icon are changed.
        markerOptions.position(end);
        markerOptions.draggable(false);//不允许拖拽
        markerOptions.icon(BitmapDescriptorFactory.fromBitmap(BitmapFactory.decodeResource(getResources(),
                R.mipmap.ic_taxi_map_zhong)));//设置图标样式

        markerOptions.setFlat(true);
        endMarker = aMap.addMarker(markerOptions);


        LatLngBounds.Builder build = new LatLngBounds.Builder();

        build.include(start);
        build.include(end);

        if (lastLoc != null) {
            LatLng myPosition = new LatLng(lastLoc.latitude, lastLoc.longitude);
            build.include(myPosition);
        }

        if (lastDriverPos != null) {
            build.include(lastDriverPos);
        }
        if (cameraFollow) {
            aMap.animateCamera(
                    CameraUpdateFactory.newLatLngBoundsRect(build.build(),
                            DensityUtil.dp2px(this, 50),
                            DensityUtil.dp2px(this, 50),
                            DensityUtil.dp2px(this, 110),
                            DensityUtil.dp2px(this, 220)
                    )
            );
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        Log.e("lifecycle", "A-->onStart()");
        // The location and push observers are attached only while the activity is visible, and
        // onStop detaches them.
        LocReceiver.getInstance().addObserver(this);
        MessageReceiver.getInstance().addObserver(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        Log.e("lifecycle", "A-->onStop()");
        LocReceiver.getInstance().deleteObserver(this);
        MessageReceiver.getInstance().deleteObserver(this);
    }

    @Override
    public void setLocPos(AMapLocation aMapLocation) {

    }

    @Override
    public void actFinish() {
        finish();
    }

    @Override
    protected void onPayFailed(long payId) {
        if (payDialog != null) {
            payDialog.dismiss();
        }
    }

}
