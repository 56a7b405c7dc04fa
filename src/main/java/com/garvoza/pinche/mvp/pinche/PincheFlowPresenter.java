/*
 * Runs the map screen for one carpool order. While resumed it polls the order every 5 seconds and
 * keeps the newest copy in order. From the order's status it picks the camera framing, which drive
 * route to request and whether to fetch and animate the driver's car. onStart and onStop attach
 * and detach the location and push observers, onResume and onPause start and stop polling, and
 * onDestroy stops the helper started in the constructor. Driver fixes write driverLatLng, which
 * route planning and zooming read afterwards, so driver-based routes only appear after a fix.
 * Route results arrive asynchronously in showPath, which draws one path and labels the car with
 * distance and time.
 */
package com.garvoza.pinche.mvp.pinche;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.view.MotionEvent;

import app.compass.CompassRotator;
import cn.brarotia.hf.securitycenter.dialog.SecurityCenterConfig;
import cn.brarotia.hf.securitycenter.dialog.ShareDialog;
import cn.brarotia.hf.securitycenter.entity.SecOrderInfo;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.utils.overlay.MovingPointOverlay;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.route.BusRouteResult;
import com.amap.api.services.route.DrivePath;
import com.amap.api.services.route.DriveRouteResult;
import com.amap.api.services.route.DriveStep;
import com.amap.api.services.route.RideRouteResult;
import com.amap.api.services.route.RouteSearch;
import com.amap.api.services.route.WalkRouteResult;
import com.evterel.common.entity.DriverLoc;
import com.evterel.component.AppConstants;
import com.evterel.component.app.XApp;
import com.evterel.component.entity.EmLoc;
import com.evterel.component.entity.PincheOrder;
import com.evterel.component.loc.LocObserver;
import com.evterel.component.loc.LocReceiver;
import com.evterel.component.network.ApiSubscriber;
import com.evterel.component.network.ErrorCode;
import com.evterel.component.network.HaveErrSubscriberListener;
import com.evterel.component.push.MessageReceiver;
import com.evterel.component.push.OrderChangeObserver;
import com.evterel.component.utils.DensityUtil;
import com.evterel.component.utils.EmUtil;
import com.evterel.component.utils.MapUtil;
import com.evterel.component.utils.SmoothMoveUtil;
import com.evterel.component.widget.overlay.DrivingRouteOverlay;
import com.garvoza.pinche.R;
import com.garvoza.pinche.adapter.PincheInfoWindowAdapter;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Acts as presenter for the view, as push observer for order-status changes and as location
 * observer, so one instance receives all three kinds of updates and shares the fields below
 * between them.
 */
public class PincheFlowPresenter implements FlowContract.Presenter, OrderChangeObserver, LocObserver {
    private Context context;
    private PincheOrder order;
    private FlowContract.View view;
    private FlowContract.Model model;
    private CompassRotator locationHelper;
    /**
     * Newest location received; zoomMap reads it first, so it must be non-null before any zoom
     * runs.
     */
    private EmLoc lastLoc;

    private AMap map;
    /**
     * Start and end pins are created together once, so if either is null addStartAndEndMarker
     * builds both again.
     */
    Marker startMarker;
    Marker endMarker;
    /**
     * Zero until the first onResume copies it from the order; onOrderStatusChange compares pushed
     * ids against it.
     */
    private long orderId;

    /**
     * Timer and task are always replaced or cleared as a pair by queryOrderInTime and
     * cancelQueryInTime.
     */
    private Timer queryTimer;
    private TimerTask queryTimerTask;
    private RouteSearch routeSearch;

    /**
     * Cleared by a drag on the map and set again by locRefresh; while false, zoomMapByOrderStatus
     * leaves the camera alone.
     */
    private boolean autoZoomEnabled = true;

    private MovingPointOverlay movingPointOverlay;//接驾平滑overlay
    String startTravelDistanceText;//开始行程距离
    String startTravelDurationText;//开始行程时间
    DrivingRouteOverlay startTravelPathOverlay;//开始行程的overlay

    /**
     * The order passed in is only the starting copy; each poll result replaces it.
     */
    public PincheFlowPresenter(Context context, FlowContract.View view, AMap map, PincheOrder order) {
        this.context = context;
        this.view = view;
        this.map = map;
        this.order = order;

        // Seeded from the last cached location so map-load and zooms have a point before the first
        // live update.
        lastLoc = EmUtil.getLastLoc();
        locationHelper = new CompassRotator(context);
        locationHelper.start();//启动传感器
        model = new FlowModel();
    }

    @Override
    public void addStartAndEndMarker() {
        // Guard keeps repeated polls from stacking pins: after the first successful call both
        // markers exist and later calls do nothing.
        if (startMarker == null || endMarker == null) {
            LatLng startLatLng = new LatLng(order.getStartLat(), order.getStartLng());
            MarkerOptions startMarkerOptions = new MarkerOptions();
            startMarkerOptions.position(startLatLng);
            startMarkerOptions.draggable(false);
            startMarkerOptions.icon(BitmapDescriptorFactory.fromBitmap(BitmapFactory.decodeResource(context.getResources(), R.mipmap.ic_pinche_map_qi)));
            startMarkerOptions.setFlat(true);

            startMarker = map.addMarker(startMarkerOptions);

            LatLng endLatLng = new LatLng(order.getEndLat(), order.getEndLng());
            MarkerOptions endMarkerOptions = new MarkerOptions();
            endMarkerOptions.position(endLatLng);
            endMarkerOptions.draggable(false);
            endMarkerOptions.icon(BitmapDescriptorFactory.fromBitmap(BitmapFactory.decodeResource(context.getResources(), R.mipmap.ic_pinche_map_end)));
            endMarkerOptions.setFlat(true);

            endMarker = map.addMarker(endMarkerOptions);
        }
    }

    @Override
    public void cancelQueryInTime() {
        // Safe to call repeatedly: each half is nulled after cancelling, so a second call finds
        // nothing to stop.
        if (queryTimer != null) {
            queryTimer.cancel();
            queryTimer = null;
        }
        if (queryTimerTask != null) {
            queryTimerTask.cancel();
            queryTimerTask = null;
        }
    }

    @Override
    public void getDriverLoc(long driverId, String serviceType, long companyId, final long orderId) {
        // The subscription goes into the view's Rx manager. The driver's position must be set by
        // showDriveMarker before routePlanByOrderStatus runs, because the driver-based routes read
        // driverLatLng.
        view.getRxManager().add(model.getDriverLoc(driverId, serviceType, companyId)
                .subscribe(new ApiSubscriber<DriverLoc>(context, false, false, driverLoc -> {
                    // A null fix leaves the car and the route as they were.
                    if (driverLoc != null) {
                        showDriveMarker(driverLoc.latitude, driverLoc.longitude, driverLoc.bearing);
                        routePlanByOrderStatus();
                    }
                })));
    }

    @Override
    public void initMap() {
        map.getUiSettings().setZoomControlsEnabled(false);
        map.getUiSettings().setRotateGesturesEnabled(false);
        map.getUiSettings().setRotateGesturesEnabled(false);

        map.getUiSettings().setTiltGesturesEnabled(false);
        map.getUiSettings().setCompassEnabled(false);
        map.getUiSettings().setGestureScaleByMapCenter(true);//以地图中心为缩放中心
        map.setInfoWindowAdapter(new PincheInfoWindowAdapter(context));
        // Once tiles load, the cached location is replayed through receiveLoc so the location
        // marker appears without waiting for a new fix.
        map.setOnMapLoadedListener(() -> receiveLoc(lastLoc));

        map.setOnMapTouchListener(event -> {
            // Only a drag turns auto-zoom off; taps and other touch actions keep it on.
            if (event.getAction() == MotionEvent.ACTION_MOVE) {
                autoZoomEnabled = false;
            }
        });

        // State 1 centres on the cached location at zoom 16, which needs lastLoc to be set.
        zoomMap(1, null);
    }

    @Override
    public void locRefresh() {
        // Without a known location the request is ignored and auto-zoom stays off.
        if (lastLoc == null) return;
        autoZoomEnabled = true;
        zoomMapByOrderStatus();
    }

    @Override
    public void onDestroy() {
        // Pairs with locationHelper.start() in the constructor.
        locationHelper.stop();
    }

    @Override
    @Deprecated
    public void onDriverLocChange(long orderId, double latitude, double longitude, float bearing, String serviceType) {

    }

    @Override
    public void onOrderStatusChange(long orderId, int orderStatus, String serviceType) {
        // A push leads to the dialog only when all three hold: service type "carpool", status 45
        // or 55, and the id of the order on screen. Before the first onResume orderId is 0, so a
        // push then matches only an order whose id is 0.
        if (TextUtils.equals("carpool", serviceType)) {
            if (orderStatus == 45 || orderStatus == 55) {
                if (orderId == this.orderId) {
                    showDialog();
                }
            }
        }
    }

    @Override
    public void onPause() {
        //界面后台,关闭定时器
        cancelQueryInTime();
    }

    @Override
    public void onResume() {
        // The id is fixed on the first resume; later resumes keep polling the same order even
        // though order is replaced by each poll.
        if (orderId == 0) {
            orderId = order.orderId;
        }
        queryOrderInTime(orderId);
    }

    @Override
    public void onStart() {
        // Registered in onStart and removed in onStop, so location and push callbacks only arrive
        // between the two.
        LocReceiver.getInstance().addObserver(this);
        MessageReceiver.getInstance().addObserver(this);
    }

    @Override
    public void onStop() {
        LocReceiver.getInstance().deleteObserver(this);
        MessageReceiver.getInstance().deleteObserver(this);
    }

    @Override
    public void queryOrderInTime(final long id) {
        // Any running timer is stopped first, so at most one poll loop exists per presenter.
        cancelQueryInTime();
        queryTimer = new Timer();
        queryTimerTask = new TimerTask() {
            @Override
            public void run() {
                view.getRxManager().add(model.getPincheOrder(id)
                        .subscribe(new ApiSubscriber<PincheOrder>(context, false, true, new HaveErrSubscriberListener<PincheOrder>() {
                            @Override
                            public void onNext(PincheOrder pincheOrder) {
                                // The four time fields are multiplied by 1000 in every fresh copy;
                                // shareTravel divides bookTime by 1000 again.
                                pincheOrder.bookTime *= 1000L;
                                pincheOrder.arriveTime *= 1000L;
                                pincheOrder.finishTime *= 1000L;
                                pincheOrder.created *= 1000L;
                                // The new copy is stored before zooming and route planning so both
                                // read its status.
                                order = pincheOrder;

                                view.showOrder(pincheOrder);
                                zoomMapByOrderStatus();
                                addStartAndEndMarker();

                                int orderStatus = pincheOrder.status;
                                // For statuses 10, 15, 20 and 25 the route is planned only after a
                                // driver fix arrives. Any other status removes the animated car
                                // and plans the route at once.
                                if (orderStatus == 10
                                        || orderStatus == 15
                                        || orderStatus == 20
                                        || orderStatus == 25) {
                                    getDriverLoc(pincheOrder.driverId, pincheOrder.serviceType, pincheOrder.companyId, pincheOrder.orderId);
                                } else {
                                    SmoothMoveUtil.destroy(movingPointOverlay);
                                    routePlanByOrderStatus();
                                }
                            }

                            @Override
                            public void onError(int code) {
                                // Only the order-missing code reaches the view, which treats it as
                                // a cancelled order; other error codes are ignored and the next
                                // tick retries.
                                if (code == ErrorCode.ORDER_IS_NULL_ERR.getCode()) {
                                    view.onCancelOrderSuc();
                                }
                            }
                        })));
            }
        };
        // Delay 0 runs the first poll at once, then every 5 * 1000 = 5000 ms until cancelled.
        queryTimer.schedule(queryTimerTask, 0, 5 * 1000);
    }

    @Override
    public void receiveLoc(EmLoc emLoc) {
        lastLoc = emLoc;

        // At status 25 the location pin is removed. Any other status, or no order, creates it once
        // and then only moves it, re-centres the anchor and hands it to locationHelper.
        if (order != null && order.status == 25) {
            if (driverMarker != null) {
                driverMarker.remove();
                driverMarker = null;
            }
        } else {
            if (driverMarker == null) {
                MarkerOptions markerOptions = new MarkerOptions();
                markerOptions.position(new LatLng(emLoc.latitude, emLoc.longitude));
                markerOptions.draggable(false);
                markerOptions.icon(BitmapDescriptorFactory.fromBitmap(BitmapFactory.decodeResource(context.getResources(), R.mipmap.ic_quanora_loc)));
                markerOptions.setFlat(true);

                driverMarker = map.addMarker(markerOptions);
            } else {
                driverMarker.setPosition(new LatLng(emLoc.latitude, emLoc.longitude));
            }
            driverMarker.setAnchor(0.5f, 0.5f);
            locationHelper.setMarker(driverMarker);
        }
    }

    @Override
    public void routePlanByOrderStatus() {
        // Statuses 15, 20 and 25 start at driverLatLng, which is null until the first driver fix;
        // routePlanByRouteSearch then returns without searching. Statuses not listed plan nothing.
        switch (order.status) {
            case 1:
            case 5:
            case 10:
            case 30:
            case 35:
            case 40:
            case 45:
            case 55:
                //从起点到终点
                routePlanByRouteSearch(new LatLng(order.getStartLat(), order.getStartLng()),
                        new LatLng(order.getEndLat(), order.getEndLng()));
                break;
            case 15:
            case 20:
                //司机到起点
                routePlanByRouteSearch(driverLatLng, new LatLng(order.getStartLat(), order.getStartLng()));
                break;
            case 25:
                //从司机到终点
                routePlanByRouteSearch(driverLatLng, new LatLng(order.getEndLat(), order.getEndLng()));
                break;
        }
    }

    @Override
    public void routePlanByRouteSearch(LatLng startLatLng, LatLng endLatLng) {

        // A null end point, usually a missing driver fix, skips the search.
        if (startLatLng == null || endLatLng == null) {
            return;
        }
        // The RouteSearch and its listener are built once and reused. Only drive queries are
        // issued, so the bus, walk and ride callbacks stay empty.
        if (routeSearch == null) {
            routeSearch = new RouteSearch(context);
            routeSearch.setRouteSearchListener(new RouteSearch.OnRouteSearchListener() {
                @Override
                public void onBusRouteSearched(BusRouteResult busRouteResult, int i) {

                }

                @Override
                public void onDriveRouteSearched(DriveRouteResult driveRouteResult, int errorCode) {
                    // Only result code 1000 is drawn; any other code leaves the current path on
                    // the map.
                    if (errorCode == 1000) {
                        showPath(driveRouteResult);
                    }
                }

                @Override
                public void onWalkRouteSearched(WalkRouteResult walkRouteResult, int i) {

                }

                @Override
                public void onRideRouteSearched(RideRouteResult rideRouteResult, int i) {

                }
            });
        }

        LatLonPoint startLatLonPoint = new LatLonPoint(startLatLng.latitude, startLatLng.longitude);
        LatLonPoint endLatLonPoint = new LatLonPoint(endLatLng.latitude, endLatLng.longitude);
        RouteSearch.FromAndTo fromAndTo = new RouteSearch.FromAndTo(startLatLonPoint, endLatLonPoint);
        RouteSearch.DriveRouteQuery query = new RouteSearch.DriveRouteQuery(fromAndTo, 2, null, null, "");
        // Asynchronous: the route reaches showPath through the listener above, not through a
        // return value.
        routeSearch.calculateDriveRouteAsyn(query);
    }

    @Override
    public void shareTravel() {
        // Key and token come from preferences, with fallbacks when they are absent.
        String aesKey = XApp.getMyPreferences().getString("aes_password", "aaaaaaaaaaaaaaaa");
        String token = XApp.getMyPreferences().getString("sp_token", "");

        SecOrderInfo orderInfo = new SecOrderInfo();
        orderInfo.driverId = order.driverId;
        orderInfo.driverName = order.driverNickName;
        orderInfo.star = order.driverStar;
        orderInfo.brand = order.brand;
        orderInfo.model = order.model;
        orderInfo.vehicleColor = order.vehicleColor;
        orderInfo.vehicleNo = order.vehicleNo;
        orderInfo.portraitPath = order.driverPhoto;
        orderInfo.photo = order.carPhoto;
        orderInfo.driverPhone = order.driverPhone;
        // Divides by 1000, undoing the scale applied to each polled order.
        orderInfo.appointTime = order.bookTime / 1000;
        orderInfo.appointAddress = order.getStartAddr();
        orderInfo.endAddress = order.getEndAddr();

        orderInfo.orderNo = order.orderNo;
        orderInfo.serviceType = order.serviceType;
        orderInfo.status = order.status;
        orderInfo.orderId = order.orderId;

        // The security-center configuration is built from the order snapshot, preferences and the
        // latest cached location before the share dialog opens. The cast keeps only the low 32
        // bits of orderId.
        new SecurityCenterConfig(
                context, EmUtil.getPasId(), AppConstants.SECURITY_APP_KEY, aesKey, token, (int) order.orderId,
                orderInfo, XApp.getMyPreferences().getString("passenger_phone", ""), EmUtil.getLastLoc().address,
                EmUtil.getLastLoc().latitude, EmUtil.getLastLoc().longitude, AppConstants.SECURITY_HOST, AppConstants.SECURITY_H5_HOST,
                XApp.getMyPreferences().getString("passenger_name", ""), AppConstants.SECURITY_APP_ID, AppConstants.SECURITY_APP_SECRET
        );

        new ShareDialog(context).show2();
    }

    @Override
    public void showDialog() {
        view.showDialog();
    }

    @Override
    public void showDriveMarker(double latitude, double longitude, float bearing) {
        LatLng latLng = new LatLng(latitude, longitude);

        // The first fix creates the animated car; later fixes glide it to the new point instead of
        // placing a new marker.
        if (SmoothMoveUtil.isMarkerNeedCreate(movingPointOverlay)) {
            MarkerOptions driveMarkerOptions = new MarkerOptions();
            driveMarkerOptions.position(latLng);
            driveMarkerOptions.draggable(false);
            driveMarkerOptions.icon(BitmapDescriptorFactory.fromBitmap(BitmapFactory.decodeResource(context.getResources(), R.mipmap.ic_pinche_car_pos)));

            // Angle is 360 minus the driver's bearing plus the camera's bearing; for example
            // bearing 90 with the camera at 0 gives 270.
            driveMarkerOptions.rotateAngle(360 - bearing + map.getCameraPosition().bearing);
            driveMarkerOptions.anchor(0.5f, 0.5f);

            movingPointOverlay = SmoothMoveUtil.createOverlay(map, driveMarkerOptions);
        } else {
            SmoothMoveUtil.moveTo(movingPointOverlay, latLng);
        }

        // Stored after the car is placed so route planning and zooming can use the newest driver
        // point.
        driverLatLng = latLng;
    }

    /**
     * Null until the first driver fix; read by route planning for statuses 15, 20 and 25 and by
     * zooming.
     */
    LatLng driverLatLng;
    /**
     * The pin for received locations, managed only by receiveLoc.
     */
    Marker driverMarker;

    @Override
    public void showPath(DriveRouteResult driveRouteResult) {
        // The previous route is taken off first, so at most one path is drawn at a time.
        if (startTravelPathOverlay != null) {
            startTravelPathOverlay.removeFromMap();
        }

        startTravelPathOverlay = new DrivingRouteOverlay(context, map, driveRouteResult.getPaths().get(0),
                driveRouteResult.getStartPos(), driveRouteResult.getTargetPos(), null);

        startTravelPathOverlay.setNodeIconVisible(false);
        startTravelPathOverlay.setColorfulLine(false);
        startTravelPathOverlay.addToMap();

        DrivePath drivePath = driveRouteResult.getPaths().get(0);
        float dis = 0;
        float dur = 0;

        // Distance and duration are the sums over the steps of the first path only.
        for (DriveStep driveStep : drivePath.getSteps()) {
            dis += driveStep.getDistance();
            dur += driveStep.getDuration();
        }


        // The kilometre form applies from 1000 upward: 2340 gives "2.3" km. Below 1000 the float
        // prints with a decimal, so 850 becomes "850.0" metres.
        if ((int) (dis / 1000) >= 1) {
            DecimalFormat decimalFormat = new DecimalFormat("#0.0");
            startTravelDistanceText = "距离" + "<font color='red'><b><tt>" + decimalFormat.format(dis / 1000.0) + "</tt></b></font>" + "千米";
        } else {
            startTravelDistanceText = "距离" + "<font color='red'><b><tt>" + dis + "</tt></b></font>" + "米";
        }

        // The total is divided by 60, then split into whole 60s and the remainder; 4500 becomes
        // 75, so hour 1 and minute 15. Under 60 after the first division, only the minute form is
        // used.
        dur /= 60;

        int hour = (int) (dur / 60);
        int minute = (int) (dur % 60);
        if (hour > 0) {
            startTravelDurationText = "预计" + "<font color='red'><b><tt>" + hour + "</tt></b></font>" + "时"
                    + "<font color='red'><b><tt>" + minute + "</tt></b></font>" + "分到达";
        } else {
            startTravelDurationText = "预计" + "<font color='red'><b><tt>" + minute + "</tt></b></font>" + "分到达";
        }

        // Snippet holds the distance and title the duration for the info window adapter. Nothing
        // is shown while no car exists yet.
        Marker carMarker = SmoothMoveUtil.getMarker(movingPointOverlay);
        if (carMarker != null) {
            carMarker.setSnippet(startTravelDistanceText);
            carMarker.setTitle(startTravelDurationText);
            carMarker.showInfoWindow();
        }
    }

    @Override
    public void zoomMap(int state, LatLng otherLatLng) {
        // Every branch builds these points, so lastLoc and the order's coordinates must be set
        // even when state 4 ignores lastLoc.
        LatLng me = new LatLng(lastLoc.latitude, lastLoc.longitude);
        List<LatLng> latlngList = new ArrayList<>();
        LatLng startLatLng = new LatLng(order.getStartLat(), order.getStartLng());
        LatLng endLatLng = new LatLng(order.getEndLat(), order.getEndLng());

        if (state == 1) {//移动到自己附近
            map.animateCamera(CameraUpdateFactory.newLatLngZoom(me, 16));
        } else if (state == 2) {//移动到起点和自己的位置
            latlngList.add(startLatLng);
            if (otherLatLng != null) {
                latlngList.add(otherLatLng);
            }
            map.animateCamera(CameraUpdateFactory.newLatLngBoundsRect(
                    MapUtil.getBounds(latlngList, me),
                    DensityUtil.dp2px(context, 50),
                    DensityUtil.dp2px(context, 50),
                    DensityUtil.dp2px(context, 110),
                    DensityUtil.dp2px(context, 220)));
        } else if (state == 3) {//移动到终点和自己的位置
            latlngList.add(endLatLng);
            if (otherLatLng != null) {
                latlngList.add(otherLatLng);
            }
            map.animateCamera(CameraUpdateFactory.newLatLngBoundsRect(
                    MapUtil.getBounds(latlngList, me),
                    DensityUtil.dp2px(context, 50),
                    DensityUtil.dp2px(context, 50),
                    DensityUtil.dp2px(context, 110),
                    DensityUtil.dp2px(context, 220)));
        } else if (state == 4) {//移动到起点、终点和另一个点
            LatLngBounds.Builder boundsBuilder = new LatLngBounds.Builder();
            boundsBuilder.include(startLatLng);
            boundsBuilder.include(endLatLng);
            if (otherLatLng != null) {
                boundsBuilder.include(otherLatLng);
            }
            map.animateCamera(CameraUpdateFactory.newLatLngBoundsRect(
                    boundsBuilder.build(),
                    DensityUtil.dp2px(context, 50),
                    DensityUtil.dp2px(context, 50),
                    DensityUtil.dp2px(context, 110),
                    DensityUtil.dp2px(context, 220)));
        }
    }

    @Override
    public void zoomMapByOrderStatus() {
        // Skipped while the user has dragged the map, until locRefresh turns auto-zoom on again.
        if (!autoZoomEnabled) return;
        switch (order.status) {
            case 1:
            case 5:
                zoomMap(4, null);
                break;
            // driverLatLng may still be null here; zoomMap then leaves it out of the bounds.
            case 10:
                zoomMap(4, driverLatLng);
                break;
            case 15:
            case 20:
                zoomMap(2, driverLatLng);
                break;
            case 25:
                zoomMap(3, driverLatLng);
                break;
            case 30:
            case 35:
            case 40:
            case 45:
            case 55:
                zoomMap(4, null);
                break;
        }
    }
}
