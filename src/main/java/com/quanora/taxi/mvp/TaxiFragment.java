/*
 * Runs a taxi-hailing screen on an AMap map. The passenger picks start and end places, creates an
 * order, and then follows it through sending, running, evaluation or cancellation. TaxiPresenter
 * does the network and route work and calls back into the view methods here, which redraw markers,
 * routes and the camera. The bottom panel is one of four child fragments swapped by
 * switchFragment, and most map behaviour branches on which one is current. initData must run first
 * because it builds the bridge, the map and the fragments in that order, and markLoaded and
 * resetLoaded start and stop order polling as visibility changes.
 */
package com.quanora.taxi.mvp;

import android.app.Activity;
import android.app.Dialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.Toast;

import com.amap.api.location.AMapLocation;
import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.TextureMapView;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.utils.overlay.MovingPointOverlay;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.route.DriveRouteResult;
import com.amap.api.services.route.DriveStep;
import app.compass.CompassRotator;
import com.evterel.common.activity.CancelActivity;
import com.evterel.common.activity.EvaActivity;
import com.evterel.common.activity.HomeMapActivity;
import com.evterel.common.entity.NearDriver;
import com.evterel.common.entity.RegionChangeEvent;
import com.evterel.common.utils.JumpUtil;
import com.evterel.component.activity.PlaceActivity;
import com.evterel.component.app.XApp;
import com.evterel.component.base.RxBaseFragment;
import com.evterel.component.entity.CompanyInfo;
import com.evterel.component.entity.EmLoc;
import com.evterel.component.loc.LocObserver;
import com.evterel.component.rxmvp.RxManager;
import com.evterel.component.utils.DensityUtil;
import com.evterel.component.utils.EmUtil;
import com.evterel.component.utils.Log;
import com.evterel.component.utils.MapUtil;
import com.evterel.component.utils.SmoothMoveUtil;
import com.evterel.component.utils.StringUtils;
import com.evterel.component.widget.overlay.DrivingRouteOverlay;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.quanora.taxi.R;
import com.quanora.taxi.entity.TaxiOrder;
import com.quanora.taxi.entity.TaxiPlace;
import com.quanora.taxi.map.TaxiInfoWindowAdapter;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class TaxiFragment extends RxBaseFragment implements TaxiContract.View, LocObserver {
    View toolbarView;
    TextureMapView mapView;
    FrameLayout bottomLayout;
    AMap aMap;
    private Marker startMarker;
    private Marker endMarker;
    Marker centerMarker;
    /**
     * Both places are created once in initData and then mutated in place by camera moves, geocode
     * results and picked POIs; the bridge's createOrder hands them to the presenter as they stand.
     */
    TaxiPlace startPlace, endPlace;
    /**
     * Null while the passenger is still choosing places; most branches in initFragment,
     * initToolbar and the location handlers read its status code to decide what to show.
     */
    TaxiOrder order;
    /**
     * Set only by the map-loaded callback; addCenterMarker does nothing until it is true, so the
     * centre pin is first drawn from that callback.
     */
    private boolean mapLoaded = false;
    TaxiPresenter presenter;

    //地图工具类
    private MovingPointOverlay moveOverlay;
    /**
     * Kept so that each new route result or a return to place selection can remove the previous
     * route polyline before another is drawn.
     */
    DrivingRouteOverlay routeOverlay;
    /**
     * Driver position from the previous showDriveMarker call; it is the origin of the next route
     * search and is included in the zoom bounds.
     */
    LatLng driverLatLng;
    /**
     * HTML snippets built by showPath and shown in the moving driver marker's info window.
     */
    String distanceText, timeText;

    //Fragments
    Fragment currentFragment;
    PlaceFragment placeFragment;
    CreateFragment createFragment;
    SendIngFragment sendingFragment;
    RunningFragment runningFragment;

    /**
     * Callbacks handed to every child fragment, so their buttons act on this fragment's places,
     * order and map.
     */
    private ActFragmentBridge bridge;
    /**
     * Most recent location, seeded from EmUtil in initData and replaced by each receiveLoc call;
     * it gates place picking and the centre marker.
     */
    private EmLoc lastLoc;
    Marker userMarker;

    CompassRotator compassRotator;

    private boolean fromWindow; //标志是否从窗口打开此页面
    /**
     * Non-null only when the company region differs from the user's current region; the camera
     * then centres on the company's coordinates instead of the user.
     */
    private CompanyInfo companyInfo;
    /**
     * While true, camera moves follow the user or the order bounds; the first drag of the map
     * clears it, and locRefresh sets it again.
     */
    private boolean followLocation = true;
    /**
     * Markers for nearby drivers; showNearDriver removes and rebuilds all of them on every result.
     */
    private List<Marker> nearDriverMarkers = new ArrayList<Marker>();
    /**
     * Set just before a programmatic camera move to a picked start point, so the next
     * camera-finish event is ignored once and does not overwrite the chosen address with a reverse
     * geocode.
     */
    boolean skipCameraChange = false;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_taxi;
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    /**
     * Called when the fragment stops being visible. It pauses the map view and stops the
     * presenter's periodic order query so no polling runs in the background.
     */
    @Override
    public void resetLoaded() {
        super.resetLoaded();
        mapView.onPause();
        presenter.cancelQueryInTime();
    }

    /**
     * Called when the fragment becomes visible. It resumes the map, then either polls the known
     * order or, for a logged-in user without one, asks the server for any running order, whose
     * result arrives in showOrder.
     */
    @Override
    public void markLoaded() {
        super.markLoaded();
        Log.e("TaxiFragment", "onVisible");
        mapView.onResume();

        //一打开页面就查询订单
        if (order != null) {
            presenter.queryOrderInTime(order.orderId);
        } else {
            if (EmUtil.getIsLogin()) {
                presenter.getRunningOrder();
            }
        }

        addCenterMarker();
        onViewShown();
    }

    private void onViewShown() {

    }

    //    当前创建的是否是taxiActivity作为host
    public boolean isTaxiActivityHost() {
        return activity != null && activity instanceof TaxiActivity;
    }

    /**
     * Picks the bottom panel from the order status, and it runs again from showOrder every time a
     * fresh order arrives. Place, sending and running fragments are reused across calls, while a
     * new CreateFragment is built on each call. With no order the place picker is shown; status
     * below 10 shows sending and plans the route; 30 shows running; 40 opened from a window
     * returns to place picking; 35 opens evaluation; 45 is treated as cancelled; any other status
     * shows running.
     */
    @Override
    public void initFragment() {
        if (placeFragment == null) {
            placeFragment = new PlaceFragment();
            placeFragment.setBridge(bridge);
        }
        createFragment = new CreateFragment();
        createFragment.setBridge(bridge);
        if (sendingFragment == null) {
            sendingFragment = new SendIngFragment();
            sendingFragment.setBridge(bridge);
        }
        if (order != null) {
            sendingFragment.setTaxiOrder(order);
        }
        if (runningFragment == null) {
            runningFragment = new RunningFragment();
            runningFragment.setBridge(bridge);
        }
        if (order != null) {
            runningFragment.setOrder(order);
        }

        if (order != null)
            Log.e("TaxiFragment", "initFragment" + order.status);
        if (order == null) {
            switchFragment(placeFragment).commit();
        } else {
            // An order now exists, so the nearby-driver markers from place picking are removed
            // from the map.
            if (nearDriverMarkers.size() != 0) {
                for (Marker marker : nearDriverMarkers) {
                    marker.remove();
                }
            }
            LatLng startLatLng = new LatLng(order.getStartLat(), order.getStartLng());
            LatLng endLatLng = new LatLng(order.getEndLat(), order.getEndLng());
            addStartAndEndZoomLoc(startLatLng, endLatLng);
            if (order.status < 10) { //未接单
                switchFragment(sendingFragment).commit();
                LatLng fromLatLng = new LatLng(order.getStartLat(), order.getStartLng());
                LatLng toLatLng = new LatLng(order.getEndLat(), order.getEndLng());
                presenter.routePlanByRouteSearch(fromLatLng, toLatLng);

            } else {//运行中
                if (order.status == 30) {
                    switchFragment(runningFragment).commit();
                } else if (order.status == 40 && fromWindow) { //从窗口打开此页面
                    backToPlaceSelection();
                } else {//等待评价/已完成/已取消
                    bottomLayout.setVisibility(View.VISIBLE);
                    if (order.status == 35) {//等待评价
                        if (fromWindow) { //从窗口打开，不重复跳转到评价页面
                            // The eva_ids preference holds a JSON list of order ids as strings.
                            // When the page was opened from a window, evaluation opens only if
                            // this order's id is not in that list.
                            String evaJson = XApp.getMyPreferences().getString("eva_ids", "");
                            List<String> evaIds = new ArrayList<>();
                            if (!TextUtils.isEmpty(evaJson)) {
                                evaIds.addAll(new Gson().fromJson(evaJson, new TypeToken<ArrayList<String>>() {
                                }.getType()));
                            }
                            if (!evaIds.contains(String.valueOf(order.orderId))) {
                                Intent etIntent = new Intent(getContext(), EvaActivity.class);
                                etIntent.putExtra("orderId", order.orderId);
                                etIntent.putExtra("driverPhoto", order.getDriverPhoto());
                                etIntent.putExtra("driverName", order.driverNickName);
                                startActivity(etIntent);
                            }
                        } else { //正常状态下就直接跳转进评价页面
                            Intent etIntent = new Intent(getContext(), EvaActivity.class);
                            etIntent.putExtra("orderId", order.orderId);
                            etIntent.putExtra("driverPhoto", order.getDriverPhoto());
                            etIntent.putExtra("driverName", order.driverNickName);
                            startActivity(etIntent);
                        }
                        // Reached on both evaluation branches, whether or not the evaluation page
                        // opened, so the host either closes or goes back to place picking.
                        finishOrRestore();
                    } else if (order.status == 45) {//"已取消"订单
                        onCancelOrderSuc();
                    } else {
                        switchFragment(runningFragment).commit();
                    }
                }

            }
        }
    }

    /**
     * Sets up map gestures and listeners once. The map-loaded callback replays the last known
     * location and the centre pin, which could not be drawn earlier, and centres on the company
     * location when one is in effect.
     */
    @Override
    public void initMap() {
        aMap.getUiSettings().setZoomControlsEnabled(false);
        aMap.getUiSettings().setRotateGesturesEnabled(false);
        aMap.getUiSettings().setRotateGesturesEnabled(false);
        aMap.getUiSettings().setTiltGesturesEnabled(false);
        aMap.getUiSettings().setCompassEnabled(false);
        aMap.getUiSettings().setGestureScaleByMapCenter(true);
        aMap.setInfoWindowAdapter(new TaxiInfoWindowAdapter(getContext()));

        aMap.setOnMapLoadedListener(() -> {
            mapLoaded = true;
            if (lastLoc != null) {
                receiveLoc(lastLoc);
            }
            addCenterMarker();
            if (companyInfo != null) {
                aMap.animateCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(companyInfo.lat, companyInfo.lon), 16));
            }
        });

        // Any drag by the user stops automatic camera following, so later zoom-to-bounds and
        // near-driver moves leave the view where the user put it.
        aMap.setOnMapTouchListener(event -> {
            if (event.getAction() == MotionEvent.ACTION_MOVE) {
                followLocation = false;
            }
        });

        // Installed once at init. While PlaceFragment is shown, each
        // finished camera move sets the start place to the map centre. It then re-geocodes
        // that point and reloads near drivers.
        aMap.setOnCameraChangeListener(new AMap.OnCameraChangeListener() {
            @Override
            public void onCameraChange(CameraPosition cameraPosition) {

            }

            @Override
            public void onCameraChangeFinish(CameraPosition cameraPosition) {
                if (currentFragment instanceof PlaceFragment) {
                    // Consumes the one-shot flag that onActivityResult sets before animating to a
                    // picked start point.
                    if (skipCameraChange) {
                        skipCameraChange = false;
                        return;
                    }
                    startPlace.lat = cameraPosition.target.latitude;
                    startPlace.lng = cameraPosition.target.longitude;
                    presenter.getAddressByLatlng(new LatLng(startPlace.lat, startPlace.lng));
                    presenter.queryNearDriver(startPlace.lat, startPlace.lng);
                }
            }
        });
    }

    /**
     * 设置标题
     */
    @Override
    public void initToolbar() {
        setShareVisible(true);

        if (currentFragment instanceof PlaceFragment) {
            toolbarView.setOnClickListener(v -> actFinish());
            setToolbarTitle("出租车");
            addCenterMarker();
        } else if (currentFragment instanceof CreateFragment) {
            setToolbarTitle("出租车");
            toolbarView.setOnClickListener(v -> actFinish());
        } else if (currentFragment instanceof SendIngFragment) {
            toolbarView.setOnClickListener(v -> actFinish());
            setToolbarTitle("等待接单");
        } else if (currentFragment instanceof RunningFragment) {
            setShareVisible(false);
            toolbarView.setOnClickListener(v -> actFinish());
            if (order.status == 10) {
                setToolbarTitle("已接单");
            } else if (order.status == 15) {
                setToolbarTitle("前往预约地");
            } else if (order.status == 20) {
                setToolbarTitle("到达预约地");
            } else if (order.status == 25) {
                setToolbarTitle("前往目的地");
            } else if (order.status == 30) {
                setToolbarTitle("到达目的地");
            } else if (order.status == 35) {
                setToolbarTitle("未评价");
            } else {
                setToolbarTitle("已完成");
            }
        }
    }

    @Override
    public void initView() {
        // The bridge is built here, before initFragment runs, because each child fragment gets it
        // through setBridge.
        toolbarView = rootView.findViewById(R.id.taxi_v);
        mapView = rootView.findViewById(R.id.map_view);
        bottomLayout = rootView.findViewById(R.id.bottom_control_fragment);

        bridge = new ActFragmentBridge() {
            @Override
            public void createOrder() {
                if (!EmUtil.getIsLogin()) { //未登录跳转到登录页
                    JumpUtil.jumpToLogin(getContext());
                } else {
                    // If the chosen start is more than 200 away from the last known location, as
                    // measured by MapUtil.getLineDistance, the user must confirm before the order
                    // is created; answering no returns to place picking.
                    int errorRange = 200;
                    if (MapUtil.getLineDistance(new LatLng(startPlace.lat, startPlace.lng),
                            new LatLng(EmUtil.getLastLoc().latitude, EmUtil.getLastLoc().longitude)) > errorRange) {
                        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
                        builder.setMessage("上车点距离当前位置较远，是否继续下单？")
                                .setPositiveButton("是", (dialogInterface, i) -> {
                                    presenter.createOrder(startPlace, endPlace);
                                }).setNegativeButton("否", (dialogInterface, i) -> {
                                    backToPlaceSelection();
                                });
                        builder.create().show();
                    } else {
                        presenter.createOrder(startPlace, endPlace);
                    }
                }
            }

            @Override
            public void toChosePlace(int type) {
                if (lastLoc == null) {
                    Toast.makeText(getContext(), "定位中,请稍后..", Toast.LENGTH_SHORT).show();
                    return;
                }
                Intent placeIntent = new Intent(getContext(), PlaceActivity.class);
                if (type == 0) {
                    placeIntent.putExtra("hint", "请选择起点");
                } else {
                    placeIntent.putExtra("hint", "请选择终点");
                }
                startActivityForResult(placeIntent, type);
            }

            @Override
            public void cancelOrder() {
                Intent cancelIntent = new Intent(getContext(), CancelActivity.class);
                cancelIntent.putExtra("orderId", order.orderId);
                cancelIntent.putExtra("orderType", "taxi");
                // Request code 1014 is matched in onActivityResult, which closes or restores the
                // page once the cancel screen returns OK.
                startActivityForResult(cancelIntent, 1014);
            }

            @Override
            public void locRefresh() {
                if (lastLoc == null) return;
                followLocation = true;
                companyInfo = null;
                if (currentFragment instanceof PlaceFragment) {
                    moveCameraToCurrent();
                } else if (currentFragment instanceof CreateFragment) {
                    addStartAndEndZoomLoc(new LatLng(startPlace.lat, startPlace.lng),
                            new LatLng(endPlace.lat, endPlace.lng));
                } else if (currentFragment instanceof SendIngFragment) {
                    addStartAndEndZoomLoc(new LatLng(order.getStartLat(), order.getStartLng()),
                            new LatLng(order.getEndLat(), order.getEndLng()));
                } else if (currentFragment instanceof RunningFragment) {
                    addStartAndEndZoomLoc(new LatLng(order.getStartLat(), order.getStartLng()),
                            new LatLng(order.getEndLat(), order.getEndLng()));
                }
            }
        };
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        EventBus.getDefault().register(this);

        if (getArguments() != null) {
            String orderJson = getArguments().getString("taxiOrder");
            if (StringUtils.isNotBlank(orderJson)) {
                // Backslashes and newlines are stripped from the passed JSON before Gson parses it
                // into a TaxiOrder.
                order = new Gson().fromJson(orderJson.replaceAll("\\\\", "").replaceAll("\n", ""), TaxiOrder.class);
                //取消该订单的通知
                NotificationManager ntfManager = (NotificationManager) XApp.getInstance().getSystemService(Context.NOTIFICATION_SERVICE);
                if (ntfManager != null) {
                    // The notification id is the order id cast to int, so this cancels the
                    // notification posted under that id.
                    ntfManager.cancel((int) order.orderId);
                }
            }

            fromWindow = getArguments().getBoolean("isWindow", false);
        }

        presenter = new TaxiPresenter(getContext(), this);
        lastLoc = EmUtil.getLastLoc();

        // The camera follows the user when the company has neither a city code nor an ad code, or
        // when both codes match the last location; otherwise it is sent to the company's
        // coordinates.
        if (((TextUtils.isEmpty(EmUtil.getCompanyInfo().cityCode) && TextUtils.isEmpty(EmUtil.getCompanyInfo().adCode)))
                || (TextUtils.equals(lastLoc.cityCode, EmUtil.getCompanyInfo().cityCode)
                && TextUtils.equals(lastLoc.adCode, EmUtil.getCompanyInfo().adCode))) {
            followLocation = true;
            companyInfo = null;
        } else {
            followLocation = false;
            companyInfo = EmUtil.getCompanyInfo();
        }

        startPlace = new TaxiPlace();
        endPlace = new TaxiPlace();

        initView();

        mapView.onCreate(savedInstanceState);
        aMap = mapView.getMap();

        initFragment();

        initMap();

        compassRotator = new CompassRotator(getContext());
        compassRotator.start();
    }

    /**
     * Reverse-geocode result for the map centre. It is applied only while the place picker is
     * shown, so a late answer cannot rename the start of an order that is already under way.
     */
    @Override
    public void getGeoAddress(String address, String detailAddr) {
        if (currentFragment instanceof PlaceFragment) {
            startPlace.address = address;
            startPlace.detailAddr = detailAddr;
            ((PlaceFragment) currentFragment).setStartPlace(address);
        }
    }

    /**
     * Stores the new order and shows the sending panel; switchFragment also updates the toolbar
     * for that panel.
     */
    @Override
    public void createOrderSuc(TaxiOrder order) {
        this.order = order;
        switchFragment(sendingFragment).commit();
    }

    @Override
    public RxManager getRxManager() {
        return rxManager;
    }

    /**
     * Replaces the start, end and centre markers with start and end icons, then, if following is
     * on, animates to bounds that hold the end, the user's last location, the driver and the
     * start. At status 25 the start is left out of the bounds. The bounds get padding of 50 dp
     * left and right, 110 dp top and 220 dp bottom, leaving room for the bottom panel.
     */
    @Override
    public void addStartAndEndZoomLoc(LatLng startLatLng, LatLng endLatLng) {
        if (startMarker != null) {
            startMarker.remove();
        }
        if (endMarker != null) {
            endMarker.remove();
        }
        if (centerMarker != null) {
            centerMarker.remove();
        }
        MarkerOptions markerOptions = new MarkerOptions();
        markerOptions.position(startLatLng);
        markerOptions.draggable(false);
        markerOptions.icon(BitmapDescriptorFactory
                .fromBitmap(BitmapFactory.decodeResource(getResources(), R.mipmap.ic_taxi_map_qi)));
        markerOptions.setFlat(true);
        startMarker = aMap.addMarker(markerOptions);
        markerOptions.position(endLatLng);
        markerOptions.draggable(false);
        markerOptions.icon(BitmapDescriptorFactory
                .fromBitmap(BitmapFactory.decodeResource(getResources(), R.mipmap.ic_taxi_map_zhong)));
        markerOptions.setFlat(true);
        endMarker = aMap.addMarker(markerOptions);

        LatLngBounds.Builder builder = new LatLngBounds.Builder();
        if (order == null || 25 != order.status) {
            builder.include(startLatLng);
        }
        builder.include(endLatLng);
        if (lastLoc != null) {
            builder.include(new LatLng(lastLoc.latitude, lastLoc.longitude));
        }
        if (driverLatLng != null) {
            builder.include(driverLatLng);
        }
        if (followLocation) {
            aMap.animateCamera(CameraUpdateFactory.newLatLngBoundsRect(builder.build(), DensityUtil.dp2px(getContext(), 50),
                    DensityUtil.dp2px(getContext(), 50),
                    DensityUtil.dp2px(getContext(), 110),
                    DensityUtil.dp2px(getContext(), 220))
            );
        }
    }

    /**
     * Draws the pickup pin fixed at the centre of the map view rather than at a coordinate, so the
     * map pans under it; camera-finish events then read the centre as the start place. It does
     * nothing until the map has loaded, a location is known and the place picker is shown, and it
     * clears the start and end markers.
     */
    @Override
    public void addCenterMarker() {
        if (!mapLoaded) return;
        if (lastLoc == null) return;
        if (!(currentFragment instanceof PlaceFragment)) return;
        if (centerMarker != null) {
            centerMarker.remove();
        }
        if (startMarker != null) {
            startMarker.remove();
        }
        if (endMarker != null) {
            endMarker.remove();
        }

        View centerLayout = LayoutInflater.from(getContext()).inflate(R.layout.taxi_center_marker, null);
        centerMarker = aMap.addMarker(new MarkerOptions()
                .anchor(0.5f, 1f)
                .zIndex(1001)
                .icon(BitmapDescriptorFactory.fromView(centerLayout)));
        // Before layout the view can report zero size, so it is measured to get a size. For a 1080
        // by 1500 view the pin sits at pixel 540, 750.
        int mapWidth = mapView.getWidth();
        if (mapWidth == 0) {
            mapView.measure(0, 0);
            mapWidth = mapView.getMeasuredWidth();
        }
        int mapHeight = mapView.getHeight();
        if (mapHeight == 0) {
            mapView.measure(0, 0);
            mapHeight = mapView.getMeasuredHeight();
        }
        centerMarker.setPositionByPixels(mapWidth / 2, mapHeight / 2);
    }

    //    取消订单的时候直接返回到起点终点位置选择页面
    public void backToPlaceSelection() {
        if (startMarker != null) {
            startMarker.remove();
        }
        if (endMarker != null) {
            endMarker.remove();
        }
        SmoothMoveUtil.destroy(moveOverlay);
        switchFragment(placeFragment).commit();
        placeFragment.setEndPlace("");
        addCenterMarker();
        order = null;
        presenter.cancelQueryInTime();

        moveCameraToCurrent();
    }

    /**
     * Zoom 16 on either the user's last location or, when a different company region is in effect,
     * the company coordinates. followLocation is set to match the choice.
     */
    private void moveCameraToCurrent() {
        if (companyInfo == null) {
            followLocation = true;
            aMap.animateCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(EmUtil.getLastLoc().latitude, EmUtil.getLastLoc().longitude), 16));
        } else {
            followLocation = false;
            aMap.animateCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(companyInfo.lat, companyInfo.lon), 16));
        }
    }

    @Override
    public void orderNotExist() {
        onCancelOrderSuc();
    }

    //处理返回事件
    @Override
    public void actFinish() {
        if (isTaxiActivityHost()) {
            activity.finish();
        } else {
            if (currentFragment == createFragment) {
                backToPlaceSelection();
            } else if (activity instanceof HomeMapActivity) {
                ((HomeMapActivity) activity).finishActivity();
            }
        }
    }

    /**
     * Used at the end of an order, whether cancelled, evaluated or on return from the cancel
     * screen: a TaxiActivity host closes, and any other host goes back to place picking.
     */
    @Override
    public void finishOrRestore() {
        if (isTaxiActivityHost()) {
            activity.finish();
        } else {
            backToPlaceSelection();
        }
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == 0) {
                PoiItem poiItem = data.getParcelableExtra("poiItem");
                startPlace.lat = poiItem.getLatLonPoint().getLatitude();
                startPlace.lng = poiItem.getLatLonPoint().getLongitude();
                startPlace.address = poiItem.getTitle();
                startPlace.detailAddr = poiItem.getSnippet();
                placeFragment.setStartPlace(startPlace.address);
                skipCameraChange = true; //跳过移动地图得到的一次camera移动
                aMap.animateCamera(CameraUpdateFactory.newLatLng(new LatLng(startPlace.lat, startPlace.lng)));
            } else if (requestCode == 1) {
                PoiItem poiItem = data.getParcelableExtra("poiItem");
                endPlace.lat = poiItem.getLatLonPoint().getLatitude();
                endPlace.lng = poiItem.getLatLonPoint().getLongitude();
                endPlace.address = poiItem.getTitle();
                endPlace.detailAddr = poiItem.getSnippet();
                placeFragment.setEndPlace(endPlace.address);
                // commitAllowingStateLoss lets this switch happen in a result callback that may
                // arrive after state has been saved.
                switchFragment(createFragment).commitAllowingStateLoss();

                if (centerMarker != null) {
                    centerMarker.remove();
                }

                LatLng startLatLng = new LatLng(startPlace.lat, startPlace.lng);
                LatLng endLatLng = new LatLng(endPlace.lat, endPlace.lng);
                presenter.routePlanByRouteSearch(startLatLng, endLatLng);

                // The route is requested first, and the markers and zoom are drawn at once, so the
                // map changes before the route result arrives.
                addStartAndEndZoomLoc(new LatLng(startPlace.lat, startPlace.lng), new LatLng(endPlace.lat, endPlace.lng));
            } else if (requestCode == 1014) {//取消订单
                finishOrRestore();
            }
        }
    }

    /**
     * Rebuilds all nearby-driver markers from scratch. An empty list is used by switchFragment to
     * clear them.
     */
    @Override
    public void showNearDriver(List<NearDriver> nearDriverList) {
        // A change in driver count triggers a redraw of the centre pin at the end.
        boolean needZoomTaxInfo = nearDriverList.size() != nearDriverMarkers.size();

        for (Marker marker : nearDriverMarkers) {
            marker.remove();
        }
        nearDriverMarkers.clear();
        for (NearDriver nearDriver : nearDriverList) {
            MarkerOptions driverOption = new MarkerOptions();
            driverOption.position(new LatLng(nearDriver.lat, nearDriver.lng));
            driverOption.draggable(false);
            // Marker rotation combines the driver bearing with the camera bearing; a bearing of 90
            // with a camera bearing of 0 gives a rotate angle of 270.
            driverOption.rotateAngle(360 - nearDriver.bearing + aMap.getCameraPosition().bearing);
            driverOption.icon(BitmapDescriptorFactory
                    .fromBitmap(BitmapFactory.decodeResource(getResources(), R.mipmap.ic_taxi_car_pos)));
            driverOption.setFlat(true);
            Marker driverMarker = aMap.addMarker(driverOption);
            nearDriverMarkers.add(driverMarker);
        }

        if (followLocation) {
            List<LatLng> driverList = new ArrayList<>();
            for (NearDriver nearDriver : nearDriverList) {
                driverList.add(new LatLng(nearDriver.lat, nearDriver.lng));
            }
            if (lastLoc != null) {
                // Recentres on the user's last location at the current zoom, so a new driver list
                // does not change the scale.
                aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(lastLoc.latitude, lastLoc.longitude), aMap.getCameraPosition().zoom));
            }
        }

        if (needZoomTaxInfo) {
            addCenterMarker();
        }
    }

    @Override
    public void showPath(DriveRouteResult driveRouteResult) {
        if (routeOverlay != null) {
            routeOverlay.removeFromMap();
        }
        routeOverlay = new DrivingRouteOverlay(getContext(), aMap, driveRouteResult.getPaths().get(0),
                driveRouteResult.getStartPos(), driveRouteResult.getTargetPos(), null);
        routeOverlay.setNodeIconVisibility(false);
        routeOverlay.setThroughPointIconVisibility(false);
        routeOverlay.addToMap();

        float overDistance = 0;
        float overTime = 0;
        for (DriveStep step : driveRouteResult.getPaths().get(0).getSteps()) {
            overDistance += step.getDistance();
            overTime += step.getDuration();
        }
        if ((int) (overDistance / 1000) >= 1) {
            DecimalFormat df = new DecimalFormat("#0.0");
            distanceText = "距离<font color='red'><b><tt>" + df.format((double) overDistance / 1000.0) + "</tt></b></font>千米";
        } else {
            distanceText = "距离<font color='red'><b><tt>" + overDistance + "</tt></b></font>米";
        }
        overTime = overTime / 60; //转化成分钟
        int minute = (int) (overTime % 60);
        int hour = (int) (overTime / 60);
        if (hour > 0) {
            timeText = "预计<font color='red'><b><tt>" + hour + "</tt></b></font>时<font color='red'><b><tt>" + minute + "</tt></b></font>分到达";
        } else {
            timeText = "预计<font color='red'><b><tt>" + minute + "</tt></b></font>分到达";
        }

        // The texts appear only when a moving driver marker exists; the adapter set in initMap
        // draws its info window.
        Marker markerA = SmoothMoveUtil.getMarker(moveOverlay);
        if (markerA != null) {
            markerA.setSnippet(distanceText);
            markerA.setTitle(timeText);
            markerA.showInfoWindow();
        }
    }

    @Override
    public void receiveLoc(EmLoc emLoc) {
        this.lastLoc = emLoc;
        if (order != null && order.status == 25) {
            if (userMarker != null) {
                userMarker.remove();
                userMarker = null;
            }
            return;
        }
        if (userMarker == null) {
            userMarker = aMap.addMarker(new MarkerOptions()
                    .position(new LatLng(emLoc.latitude, emLoc.longitude))
                    .draggable(false)
                    .icon(BitmapDescriptorFactory
                            .fromBitmap(BitmapFactory.decodeResource(getResources(), R.mipmap.ic_quanora_loc)))
                    .setFlat(true));
        } else {
            userMarker.setPosition(new LatLng(emLoc.latitude, emLoc.longitude));
        }
        userMarker.setAnchor(0.5f, 0.5f);
        // The compass rotator is given the marker on every update so it keeps turning the current
        // marker object.
        compassRotator.setMarker(userMarker);
    }

    @Override
    public void onDriverLocChange(long orderId, double lat, double lng, float bearing, String serviceType) {

    }

    @Override
    public void setLocPos(AMapLocation location) {

    }

    @Override
    public void showDriveMarker(double lat, double lng, float angle) {
        LatLng newStartLatLng = new LatLng(lat, lng);
        if (SmoothMoveUtil.isMarkerNeedCreate(moveOverlay)) {
            MarkerOptions markerOption = new MarkerOptions();
            markerOption.position(newStartLatLng);
            markerOption.draggable(false);
            markerOption.icon(BitmapDescriptorFactory
                    .fromBitmap(BitmapFactory.decodeResource(getResources(), R.mipmap.ic_taxi_car_pos)));
            markerOption.rotateAngle(360 - angle + aMap.getCameraPosition().bearing);
            moveOverlay = SmoothMoveUtil.createOverlay(aMap, markerOption);
        } else {
            SmoothMoveUtil.moveTo(moveOverlay, newStartLatLng);
        }
        if (driverLatLng != null) {
            LatLng to = null;
            if (order.status <= 20) { //司机前往起点
                to = new LatLng(order.getStartLat(), order.getStartLng());
            } else {//行程中
                to = new LatLng(order.getEndLat(), order.getEndLng());
            }
            presenter.routePlanByRouteSearch(driverLatLng, to);
        }
        driverLatLng = newStartLatLng;
    }

    @Override
    public void showDriverLoc(long orderId, double lat, double lng, float bearing, String serviceType) {
        Log.e("taxiActivity", "orderId:" + orderId + "  driverLat:" + lat + "  driverLng:" + lng
                + "  bearing:" + bearing + "  serviceType:" + serviceType);
        // Updates are shown only for the order on screen and not while its status is 5.
        if (order != null && order.orderId == orderId && order.status != 5) {
            showDriveMarker(lat, lng, bearing);
        }
    }


    @Override
    public void onCancelOrderSuc() {
        presenter.cancelQueryInTime();
        String json = XApp.getMyPreferences().getString("cancel_ids", "");
        List<String> ids = new ArrayList<>();
        if (!TextUtils.isEmpty(json)) {
            ids.addAll(new Gson().fromJson(json, new TypeToken<ArrayList<String>>() {
            }.getType()));
        }
        if (!ids.contains(String.valueOf(order.orderId))) {
            ids.add(String.valueOf(order.orderId));
            XApp.getEditor().putString("cancel_ids", new Gson().toJson(ids)).apply();
            showOrderCancelledDialog();
        } else {
            finishOrRestore();
        }
    }

    public void showOrderCancelledDialog() {
        Dialog cancelDialog = new AlertDialog.Builder(getContext()).setMessage("当前订单已取消")
                .setPositiveButton("确定", (dialog, which) -> {
                    dialog.dismiss();
                    finishOrRestore();
                }).create();
        // The dialog cannot be dismissed by back or an outside tap, so the only way out is the
        // button that calls finishOrRestore.
        cancelDialog.setCancelable(false);
        cancelDialog.setCanceledOnTouchOutside(false);
        cancelDialog.show();
    }

    @Override
    public void onOrderStatusChange(long orderId, int status, String eventName) {
        if (order != null && order.orderId == orderId) {
            order.status = status;
            if (order.status == 1) { //未接单不请求
                return;
            }
            if ((order.status > 20 || order.status <= 1) && order.status != 25) {
                if (order.status == 45) {
                    onCancelOrderSuc();
                }
                return;
            }
            presenter.queryOrderInTime(orderId);
        }
    }

    @Override
    public void showOrder(TaxiOrder taxiOrder) {
        order = taxiOrder;
        initFragment();
        initToolbar();
    }

    @Override
    public View getPlaceholderView() {
        return toolbarView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mapView.onDestroy();
        EventBus.getDefault().unregister(this);
        compassRotator.stop();
    }

    /**
     * 地区感知更新
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRegionChange(RegionChangeEvent changeEvent) {
        EmLoc emLoc = EmUtil.getLastLoc();
        if ((TextUtils.equals(emLoc.cityCode, changeEvent.companyInfo.cityCode)
                && TextUtils.equals(emLoc.adCode, changeEvent.companyInfo.adCode))) {
            companyInfo = null;
        } else {
            companyInfo = changeEvent.companyInfo;
        }
        if (currentFragment instanceof PlaceFragment) {
            moveCameraToCurrent();
        }
    }

    /**
     * Returns an uncommitted transaction that callers must commit; switching to the panel already
     * shown gives an empty transaction. A fragment not yet added is attached under its class name
     * and the old panel is hidden; one already added is shown while the old one is hidden.
     */
    private FragmentTransaction switchFragment(Fragment targetFragment) {
        FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
        if (currentFragment == targetFragment) {
            return transaction;
        }
        if (!targetFragment.isAdded()) {
            if (currentFragment != null) {
                transaction.hide(currentFragment);
            }
            transaction.add(R.id.bottom_control_fragment, targetFragment, targetFragment.getClass().getName());
        } else {
            transaction.hide(currentFragment).show(targetFragment);
        }
        currentFragment = targetFragment;
        // Returning to place picking clears nearby-driver markers and the route line from the
        // previous order or plan.
        if (currentFragment instanceof PlaceFragment) {
            showNearDriver(new ArrayList<>());
//            不显示路线\清空路线板块
            if (routeOverlay != null) {
                routeOverlay.removeFromMap();
            }
        }
        // The toolbar is refreshed after currentFragment changes, because initToolbar branches on
        // the new panel.
        initToolbar();
        return transaction;
    }

    private void setToolbarTitle(String title) {
        if (isTaxiActivityHost()) {
            ((TaxiActivity) activity).setToolbarText(title);
        }
    }

    private void setShareVisible(boolean show) {
        if (isTaxiActivityHost()) {
            ((TaxiActivity) activity).setShareOnClickListener(show);
        }
    }
}
