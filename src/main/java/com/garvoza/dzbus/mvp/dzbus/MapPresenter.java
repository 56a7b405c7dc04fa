/*
 * Keeps the bus-order tracking map in step with the order: the station markers, the boarding and
 * alighting markers, the moving car and one route line. onResume starts a timer that fetches the
 * order at once and then every five seconds. Each reply goes through onOrder, which updates the
 * view and camera, fetches the line's stations when the line changes, and then either polls the
 * driver's position or drops the car and plans the boarding-to-alighting route. onStart and onStop
 * register the presenter for location and order pushes. onPause and onDestroy stop the polling,
 * and shareTravel passes the current order to the security-center share dialog.
 */
package com.garvoza.dzbus.mvp.dzbus;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.MotionEvent;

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
import com.amap.api.maps.model.Polyline;
import com.amap.api.maps.model.PolylineOptions;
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
import com.evterel.component.entity.BusOrder;
import com.evterel.component.entity.EmLoc;
import com.evterel.component.loc.LocObserver;
import com.evterel.component.loc.LocReceiver;
import com.evterel.component.network.ApiSubscriber;
import com.evterel.component.network.ErrorCode;
import com.evterel.component.network.HaveErrSubscriberListener;
import com.evterel.component.push.MessageReceiver;
import com.evterel.component.push.OrderChangeObserver;
import com.evterel.component.utils.EmUtil;
import com.evterel.component.utils.SmoothMoveUtil;
import com.garvoza.dzbus.R;
import com.garvoza.dzbus.adapter.BusInfoWindowAdapter;
import com.garvoza.dzbus.entity.LineDetailBean;
import com.garvoza.dzbus.entity.LineDetailListBean;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Drives the custom-bus tracking map (after the carpool presenter). While resumed it polls the
 * order every 5 s (times arrive in seconds and are scaled to ms before the view sees them); while
 * started it listens for location and order pushes. It draws the line's stations, the boarding
 * and alighting points, the driver's car and a route.
 * Bus statuses: 1 unpaid, 5 new, 6 bus coming, 8 bus at the station, 10 running, 15 finished,
 * 20 missed, 25 reviewed, 30 cancelled, 35 refunded, 45 other.
 */
public class MapPresenter implements FlowContract.Presenter, OrderChangeObserver, LocObserver {

    /**
     * Interval between order queries; the first query runs with no delay.
     */
    private static final long POLL_MS = 5 * 1000;

    private final Context context;
    private final FlowContract.View view;
    private final FlowContract.Model model;
    private final AMap map;
    private BusOrder order;
    private EmLoc lastLoc;

    /**
     * Order id used for polling and for matching pushes; it stays 0 until the first onResume
     * copies it from the order.
     */
    private long orderId;
    private Timer queryTimer;
    private TimerTask queryTimerTask;
    private RouteSearch routeSearch;
    /**
     * A drag on the map clears this and locRefresh sets it again; while it is false,
     * zoomMapByOrderStatus leaves the camera alone.
     */
    private boolean autoZoomEnabled = true;

    Marker startMarker;
    Marker endMarker;
    Marker myMarker;
    Marker currentStationMarker;
    /**
     * Intermediate-station markers of the current line, kept so that a redraw can remove them
     * before adding new ones.
     */
    final List<Marker> stationMarkers = new ArrayList<>();
    Polyline routeLine;
    /**
     * Last known car position, set by showDriveMarker and cleared when the status has no driver;
     * while it is null, driver routes are skipped and the car is left out of the camera bounds.
     */
    LatLng driverLatLng;
    private MovingPointOverlay movingPointOverlay;
    /**
     * Line detail from the last getSites reply; startLatLng and endLatLng fall back to its
     * stations when the order has no coordinates of its own.
     */
    LineDetailBean lineDetail;

    public MapPresenter(Context context, FlowContract.View view, AMap map, BusOrder order) {
        this.context = context;
        this.view = view;
        this.map = map;
        this.order = order;
        // Seeded from the last cached fix, so the map-loaded callback can draw the own-location
        // marker before any location push arrives.
        this.lastLoc = EmUtil.getLastLoc();
        this.model = new FlowModel();
    }

    @Override
    public void initMap() {
        map.getUiSettings().setZoomControlsEnabled(false);
        map.getUiSettings().setRotateGesturesEnabled(false);
        map.getUiSettings().setTiltGesturesEnabled(false);
        map.getUiSettings().setCompassEnabled(false);
        map.setInfoWindowAdapter(new BusInfoWindowAdapter(context));
        map.setOnMapLoadedListener(() -> {
            if (lastLoc != null) {
                receiveLoc(lastLoc);
            }
        });
        // A drag stops automatic camera moves until locRefresh turns them back on.
        map.setOnMapTouchListener(event -> {
            if (event.getAction() == MotionEvent.ACTION_MOVE) {
                autoZoomEnabled = false;
            }
        });
        // Centres on the own location at zoom 16 first, then starts the station fetch.
        zoomMap(1, null);
        getSites();
    }

    /** Draws the stations of the order's line (once) and the bus's current station. */
    @Override
    public void getSites() {
        // A line id of 0 means the order has no line to show, so nothing is fetched.
        if (order == null || order.lineId == 0) {
            return;
        }
        view.getRxManager().add(model.getLineDetail(String.valueOf(order.lineId))
                .subscribe(new ApiSubscriber<LineDetailBean>(context, false, false, detail -> {
                    if (detail == null) {
                        return;
                    }
                    // Stored before drawing, so that startLatLng and endLatLng can read station
                    // coordinates while drawStations runs.
                    lineDetail = detail;
                    drawStations(detail);
                })));
    }

    private void drawStations(LineDetailBean detail) {
        // Old markers are removed first, so a refetch after a line change does not stack markers.
        for (Marker m : stationMarkers) {
            m.remove();
        }
        stationMarkers.clear();
        if (currentStationMarker != null) {
            currentStationMarker.remove();
            currentStationMarker = null;
        }
        if (detail.getStations() == null) {
            return;
        }
        for (LineDetailListBean station : detail.getStations()) {
            LatLng latLng = new LatLng(station.getLatitude(), station.getLongitude());
            // Boarding and alighting stations are skipped because addStartAndEndMarker draws them
            // with their own icons; if the current station is one of them, it therefore gets no
            // bus icon.
            if (station.getId() == order.startStationId || station.getId() == order.endStationId) {
                continue;
            }
            Marker marker = map.addMarker(new MarkerOptions().position(latLng).draggable(false)
                    .icon(icon(R.mipmap.amap_through)));
            marker.setObject(station.getName());
            marker.setTitle(station.getName());
            stationMarkers.add(marker);
            // The bus icon is a second marker placed over the station's through-marker.
            if (station.getId() == detail.getCurrentStationId()) {
                currentStationMarker = map.addMarker(new MarkerOptions().position(latLng).draggable(false)
                        .icon(icon(R.mipmap.amap_bus)));
                currentStationMarker.setObject(station.getName());
                currentStationMarker.setTitle(station.getName());
            }
        }
        // Called last, so start or end markers that were waiting for station coordinates appear
        // now that lineDetail is set.
        addStartAndEndMarker();
    }

    @Override
    public void addStartAndEndMarker() {
        LatLng start = startLatLng();
        LatLng end = endLatLng();
        // Each marker is created only once and never moved; a point that is still null is tried
        // again on later calls, for example after the line detail arrives.
        if (startMarker == null && start != null) {
            startMarker = map.addMarker(new MarkerOptions().position(start).draggable(false)
                    .icon(icon(R.mipmap.amap_start)));
            startMarker.setObject(order.startStationName);
            startMarker.setTitle(order.startStationName);
        }
        if (endMarker == null && end != null) {
            endMarker = map.addMarker(new MarkerOptions().position(end).draggable(false)
                    .icon(icon(R.mipmap.amap_end)));
            endMarker.setObject(order.endStationName);
            endMarker.setTitle(order.endStationName);
        }
    }

    /** Boarding point: the order's start address, else the boarding station of the line. */
    LatLng startLatLng() {
        // Coordinates of 0,0 count as absent; if either value is non-zero, the order's own point
        // is used.
        if (order.getStartLat() != 0 || order.getStartLng() != 0) {
            return new LatLng(order.getStartLat(), order.getStartLng());
        }
        return stationLatLng(order.startStationId);
    }

    LatLng endLatLng() {
        if (order.getEndLat() != 0 || order.getEndLng() != 0) {
            return new LatLng(order.getEndLat(), order.getEndLng());
        }
        return stationLatLng(order.endStationId);
    }

    /**
     * Linear search over the line's stations; it returns null while the detail is not loaded or
     * when the id is not on the line.
     */
    private LatLng stationLatLng(long stationId) {
        if (lineDetail == null || lineDetail.getStations() == null) {
            return null;
        }
        for (LineDetailListBean s : lineDetail.getStations()) {
            if (s.getId() == stationId) {
                return new LatLng(s.getLatitude(), s.getLongitude());
            }
        }
        return null;
    }

    private com.amap.api.maps.model.BitmapDescriptor icon(int res) {
        // Decodes the resource on every call, so each marker gets its own bitmap.
        return BitmapDescriptorFactory.fromBitmap(BitmapFactory.decodeResource(context.getResources(), res));
    }

    @Override
    public void locRefresh() {
        // Without a known own location, auto zoom is left as it was and nothing is reframed.
        if (lastLoc == null) return;
        autoZoomEnabled = true;
        zoomMapByOrderStatus();
    }

    @Override
    public void zoomMap(int state, LatLng otherLatLng) {
        // Padding of 50 dp in pixels, for example 150 px at density 3.
        int pad = (int) (50 * context.getResources().getDisplayMetrics().density);
        // State 1 centres on the own location. State 2 frames the boarding point, the other point
        // and the own location. State 3 frames the alighting point, the other point and the own
        // location. State 4 frames both stops plus the other point.
        if (state == 1) {
            if (lastLoc != null) {
                map.animateCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(lastLoc.latitude, lastLoc.longitude), 16));
            }
            return;
        }
        LatLngBounds.Builder builder = new LatLngBounds.Builder();
        int count = 0;
        LatLng start = startLatLng();
        LatLng end = endLatLng();
        if ((state == 2 || state == 4) && start != null) {
            builder.include(start);
            count++;
        }
        if ((state == 3 || state == 4) && end != null) {
            builder.include(end);
            count++;
        }
        if (otherLatLng != null) {
            builder.include(otherLatLng);
            count++;
        }
        if ((state == 2 || state == 3) && lastLoc != null) {
            builder.include(new LatLng(lastLoc.latitude, lastLoc.longitude));
            count++;
        }
        if (count > 0) {
            map.animateCamera(CameraUpdateFactory.newLatLngBounds(builder.build(), pad));
        }
    }

    @Override
    public void zoomMapByOrderStatus() {
        // Example: status 6 or 8 frames the boarding point, the car and the own location; status
        // 10 frames the alighting point, the car and the own location; every other status frames
        // both stops. If driverLatLng is null, the car is simply dropped from the bounds.
        if (!autoZoomEnabled || order == null) return;
        switch (order.status) {
            case 6:
            case 8:
                zoomMap(2, driverLatLng);
                break;
            case 10:
                zoomMap(3, driverLatLng);
                break;
            default:
                zoomMap(4, null);
                break;
        }
    }

    @Override
    public void showDriveMarker(double lat, double lng, float rotate) {
        LatLng latLng = new LatLng(lat, lng);
        // The overlay is built on the first fix; later fixes only slide the existing car to the
        // new point.
        if (SmoothMoveUtil.isMarkerNeedCreate(movingPointOverlay)) {
            MarkerOptions options = new MarkerOptions();
            options.position(latLng);
            options.draggable(false);
            options.icon(icon(R.mipmap.ic_dzbus_car_pos));
            // Rotation is set only when the overlay is created; for example, a bearing of 90 with
            // a camera bearing of 0 gives 270.
            options.rotateAngle(360 - rotate + map.getCameraPosition().bearing);
            options.anchor(0.5f, 0.5f);
            movingPointOverlay = SmoothMoveUtil.createOverlay(map, options);
        } else {
            SmoothMoveUtil.moveTo(movingPointOverlay, latLng);
        }
        // Remembered for camera framing and for route planning.
        driverLatLng = latLng;
    }

    /** Driver position while the bus comes (6, 8) and runs (10); route from the car. */
    @Override
    public void getDriverLoc(long driverId, String orderType, long companyId, long timeCount) {
        view.getRxManager().add(model.getDriverLoc(driverId, orderType, companyId)
                .subscribe(new ApiSubscriber<DriverLoc>(context, false, false, driverLoc -> {
                    if (driverLoc != null) {
                        showDriveMarker(driverLoc.latitude, driverLoc.longitude, driverLoc.bearing);
                        // The route is planned again after every driver fix, from the car to the
                        // stop that matches the current status.
                        routePlanByOrderStatus();
                    }
                })));
    }

    @Override
    public void routePlanByOrderStatus() {
        if (order == null) return;
        // Before boarding, the route runs from the car to the boarding point; while running, from
        // the car to the alighting point; otherwise from the boarding point to the alighting
        // point. A null driverLatLng makes the search return without drawing.
        switch (order.status) {
            case 6:
            case 8:
                routePlanByRouteSearch(driverLatLng, startLatLng());
                break;
            case 10:
                routePlanByRouteSearch(driverLatLng, endLatLng());
                break;
            default:
                routePlanByRouteSearch(startLatLng(), endLatLng());
                break;
        }
    }

    @Override
    public void routePlanByRouteSearch(LatLng startPoint, LatLng endPoint) {
        if (startPoint == null || endPoint == null) {
            return;
        }
        // One RouteSearch is created on first use and then reused; its listener draws whatever
        // drive result comes back.
        if (routeSearch == null) {
            routeSearch = new RouteSearch(context);
            routeSearch.setRouteSearchListener(new RouteSearch.OnRouteSearchListener() {
                @Override
                public void onBusRouteSearched(BusRouteResult busRouteResult, int i) {
                }

                @Override
                public void onDriveRouteSearched(DriveRouteResult driveRouteResult, int errorCode) {
                    // Only code 1000 is drawn; any other result leaves the previous route line on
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
        RouteSearch.FromAndTo fromAndTo = new RouteSearch.FromAndTo(
                new LatLonPoint(startPoint.latitude, startPoint.longitude),
                new LatLonPoint(endPoint.latitude, endPoint.longitude));
        // The search runs asynchronously; the line is drawn later, in onDriveRouteSearched.
        routeSearch.calculateDriveRouteAsyn(new RouteSearch.DriveRouteQuery(fromAndTo, 2, null, null, ""));
    }

    @Override
    public void showPath(DriveRouteResult driveRouteResult) {
        if (driveRouteResult == null || driveRouteResult.getPaths() == null || driveRouteResult.getPaths().isEmpty()) {
            return;
        }
        // The previous line is removed so that only the latest route is shown.
        if (routeLine != null) {
            routeLine.remove();
        }
        // Only the first path is drawn, and its total distance and time are summed from its steps.
        DrivePath path = driveRouteResult.getPaths().get(0);
        PolylineOptions options = new PolylineOptions().color(Color.parseColor("#2DBE7E")).width(12);
        float dis = 0;
        float dur = 0;
        for (DriveStep step : path.getSteps()) {
            dis += step.getDistance();
            dur += step.getDuration();
            if (step.getPolyline() != null) {
                for (LatLonPoint p : step.getPolyline()) {
                    options.add(new LatLng(p.getLatitude(), p.getLongitude()));
                }
            }
        }
        routeLine = map.addPolyline(options);

        String disText;
        // Distance text: 1500 m shows as 1.5 km, and 800 m shows as 800 m.
        if (dis >= 1000) {
            disText = "距离<font color='red'><b><tt>" + new DecimalFormat("#0.0").format(dis / 1000.0) + "</tt></b></font>千米";
        } else {
            disText = "距离<font color='red'><b><tt>" + (int) dis + "</tt></b></font>米";
        }
        // Seconds become whole minutes, rounded down: 4500 s is 75 min and shows as 1 h 15 min,
        // while anything under 60 s shows 0 min.
        int minutes = (int) (dur / 60);
        String timeText = minutes >= 60
                ? "预计<font color='red'><b><tt>" + minutes / 60 + "</tt></b></font>时<font color='red'><b><tt>"
                + minutes % 60 + "</tt></b></font>分到达"
                : "预计<font color='red'><b><tt>" + minutes + "</tt></b></font>分到达";
        // The texts go on the car marker's info window; if there is no car overlay yet, they are
        // not shown.
        Marker carMarker = SmoothMoveUtil.getMarker(movingPointOverlay);
        if (carMarker != null) {
            carMarker.setSnippet(disText);
            carMarker.setTitle(timeText);
            carMarker.showInfoWindow();
        }
    }

    @Override
    public void cancelQueryInTime() {
        // Both the timer and the task are cancelled and cleared, so a later queryOrderInTime
        // starts from nothing.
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
    public void queryOrderInTime(long id) {
        // Cancelling first keeps at most one polling timer running per presenter.
        cancelQueryInTime();
        queryTimer = new Timer();
        queryTimerTask = new TimerTask() {
            @Override
            public void run() {
                view.getRxManager().add(model.getBusOrder(id)
                        .subscribe(new ApiSubscriber<BusOrder>(context, false, true, new HaveErrSubscriberListener<BusOrder>() {
                            @Override
                            public void onNext(BusOrder busOrder) {
                                onOrder(busOrder);
                            }

                            @Override
                            public void onError(int code) {
                                // Only a missing order counts as cancelled; other errors retry on
                                // the next tick.
                                if (code == ErrorCode.ORDER_IS_NULL_ERR.getCode()) {
                                    view.onCancelOrderSuc();
                                }
                            }
                        })));
            }
        };
        // A delay of 0 queries at once, then repeats every POLL_MS.
        queryTimer.schedule(queryTimerTask, 0, POLL_MS);
    }

    /** One polled order: seconds to ms, then view, camera, markers, driver or route. */
    void onOrder(BusOrder busOrder) {
        // The API sends these times in seconds; they are scaled here, so the view and shareTravel
        // see milliseconds.
        busOrder.bookTime *= 1000L;
        busOrder.arriveTime *= 1000L;
        busOrder.finishTime *= 1000L;
        busOrder.created *= 1000L;
        // Worked out before order is replaced: a first order or a new line id triggers a station
        // refetch.
        boolean lineChanged = order == null || order.lineId != busOrder.lineId;
        order = busOrder;

        view.showOrder(busOrder);
        zoomMapByOrderStatus();
        addStartAndEndMarker();
        if (lineChanged || lineDetail == null) {
            getSites();
        }
        // Statuses 6, 8 and 10 have a driver on the move, so his position is fetched; every other
        // status drops the car overlay and its position and plans the boarding-to-alighting route.
        if (busOrder.status == 6 || busOrder.status == 8 || busOrder.status == 10) {
            getDriverLoc(busOrder.driverId, "country", busOrder.companyId, 0);
        } else {
            SmoothMoveUtil.destroy(movingPointOverlay);
            movingPointOverlay = null;
            driverLatLng = null;
            routePlanByOrderStatus();
        }
        // For a cancelled or refunded order, polling ends after this reply has been shown.
        if (busOrder.status == 30 || busOrder.status == 35) {
            cancelQueryInTime();
        }
    }

    @Override
    public void receiveLoc(EmLoc emLoc) {
        if (emLoc == null) {
            return;
        }
        // Cached so that locRefresh and zoomMap can frame the own position.
        lastLoc = emLoc;
        LatLng latLng = new LatLng(emLoc.latitude, emLoc.longitude);
        if (myMarker == null) {
            myMarker = map.addMarker(new MarkerOptions().position(latLng).draggable(false)
                    .icon(icon(R.mipmap.ic_quanora_loc)));
            myMarker.setAnchor(0.5f, 0.5f);
        } else {
            myMarker.setPosition(latLng);
        }
    }

    @Override
    public void onDriverLocChange(long orderId, double latitude, double longitude, float bearing, String serviceType) {
        // Pushes for other orders or service types are ignored; before the first onResume orderId
        // is 0, so no push matches.
        if (TextUtils.equals("country", serviceType) && orderId == this.orderId) {
            showDriveMarker(latitude, longitude, bearing);
        }
    }

    /** A cancel (30) or refund (35) push for this bus order shows the cancelled notice. */
    @Override
    public void onOrderStatusChange(long orderId, int orderStatus, String serviceType) {
        if (TextUtils.equals("country", serviceType)
                && (orderStatus == 30 || orderStatus == 35)
                && orderId == this.orderId) {
            showDialog();
        }
    }

    @Override
    public void shareTravel() {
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
        // onOrder keeps bookTime in milliseconds, so dividing by 1000 gives seconds again.
        orderInfo.appointTime = order.bookTime / 1000;
        orderInfo.appointAddress = order.getStartAddr();
        orderInfo.endAddress = order.getEndAddr();
        orderInfo.orderNo = order.orderNo;
        orderInfo.serviceType = order.serviceType;
        orderInfo.status = order.status;
        orderInfo.orderId = order.orderId;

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
    public void onDestroy() {
        // Stops polling and frees the smooth-move overlay; the other markers and the route line
        // are not removed here.
        cancelQueryInTime();
        SmoothMoveUtil.destroy(movingPointOverlay);
        movingPointOverlay = null;
    }

    @Override
    public void onPause() {
        // Polling runs only between onResume and onPause.
        cancelQueryInTime();
    }

    @Override
    public void onResume() {
        // The id is copied from the first order only once; orders polled later replace order but
        // not orderId.
        if (orderId == 0) {
            orderId = order.orderId;
        }
        queryOrderInTime(orderId);
    }

    @Override
    public void onStart() {
        // Observers stay registered only between onStart and the matching onStop.
        LocReceiver.getInstance().addObserver(this);
        MessageReceiver.getInstance().addObserver(this);
    }

    @Override
    public void onStop() {
        LocReceiver.getInstance().deleteObserver(this);
        MessageReceiver.getInstance().deleteObserver(this);
    }
}
