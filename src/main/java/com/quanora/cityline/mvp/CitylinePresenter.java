/*
 * The presenter creates its own CitylineModel and adds every subscription to the view's RxManager.
 * queryOrderInTime starts a Timer whose task calls queryOrder. Each answer goes to the view, and a
 * taken or running order with a driver also triggers getDriverLoc. Route planning creates a single
 * RouteSearch on first use and sends results to view.showPath. Polling must be stopped with
 * cancelQueryInTime or onDestory; the intercity-irrelevant contract methods do nothing.
 */
package com.quanora.cityline.mvp;

import android.content.Context;

import com.amap.api.maps.model.LatLng;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.route.BusRouteResult;
import com.amap.api.services.route.DriveRouteResult;
import com.amap.api.services.route.RideRouteResult;
import com.amap.api.services.route.RouteSearch;
import com.amap.api.services.route.WalkRouteResult;
import com.evterel.component.entity.CitylineOrder;
import com.evterel.component.network.ApiSubscriber;
import com.evterel.component.network.ErrorCode;
import com.evterel.component.network.HaveErrSubscriberListener;

import java.util.Timer;
import java.util.TimerTask;

/**
 * Intercity trip: polls the order every 5 s while the screen is shown, follows the driver while the
 * trip runs (statuses 10 and 15) and plans the driving route.
 */
public class CitylinePresenter implements CitylineContract.Presenter {

    private final Context context;
    private final CitylineContract.View view;
    private final CitylineContract.Model model;

    /**
     * Both the timer and its task are null whenever no polling runs.
     */
    private Timer queryTimer;
    private TimerTask queryTimerTask;
    private RouteSearch routeSearch;

    public CitylinePresenter(Context context, CitylineContract.View view) {
        this.context = context;
        this.view = view;
        this.model = new CitylineModel();
    }

    @Override
    public void queryOrder(long orderId) {
        // The timer calls this from its own thread. The model's onMain still delivers the answer
        // on the main thread. Every tick starts a new request whether or not the previous one has
        // answered.
        view.getRxManager().add(model.getTaxiOrder(orderId).subscribe(new ApiSubscriber<CitylineOrder>(context, false, false,
                new HaveErrSubscriberListener<CitylineOrder>() {
                    @Override
                    public void onNext(CitylineOrder order) {
                        view.showOrder(order);
                        // A taken or running order with driverId 0 gets no location request. For
                        // example, status TAKE with driverId 0 only updates the order display.
                        if ((order.status == CitylineOrder.CITY_LINE_STATUS_TAKE
                                || order.status == CitylineOrder.CITY_LINE_STATUS_RUN) && order.driverId != 0) {
                            getDriverLoc(order.driverId, "cityline", order.companyId, order.orderId);
                        }
                    }

                    @Override
                    public void onError(int code) {
                        // Other error codes are ignored, and the next poll simply tries again.
                        if (code == ErrorCode.ORDER_IS_NULL_ERR.getCode()) {
                            view.onCancelOrderSuc();
                        }
                    }
                })));
    }

    @Override
    public void routePlanByRouteSearch(LatLng startLatLng, LatLng endLatLng) {
        // A missing end point returns quietly without starting a search.
        if (startLatLng == null || endLatLng == null) {
            return;
        }
        // The search object and its listener are created once and reused for later plans.
        if (routeSearch == null) {
            routeSearch = new RouteSearch(context);
            routeSearch.setRouteSearchListener(new RouteSearch.OnRouteSearchListener() {
                @Override
                public void onBusRouteSearched(BusRouteResult busRouteResult, int i) {
                }

                @Override
                public void onDriveRouteSearched(DriveRouteResult result, int errorCode) {
                    // Only errorCode 1000 with at least one path reaches the view. Any other
                    // answer is dropped without a callback.
                    if (errorCode == 1000 && result != null && result.getPaths() != null
                            && !result.getPaths().isEmpty()) {
                        view.showPath(result);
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
                new LatLonPoint(startLatLng.latitude, startLatLng.longitude),
                new LatLonPoint(endLatLng.latitude, endLatLng.longitude));
        // The search is asynchronous, with no waypoints or avoid areas. Its result arrives in
        // onDriveRouteSearched, and each call starts a separate search.
        routeSearch.calculateDriveRouteAsyn(new RouteSearch.DriveRouteQuery(fromAndTo, 2, null, null, ""));
    }

    @Override
    public void getAddressByLatlng(LatLng latLng) {
        // the intercity trip screen shows no picked address
    }

    @Override
    public void queryPrice(Long yyCompanyId, Long yyCity, Double yytradeKmCount, Long yyCarType, Long userId) {
        // priced by the shift: nothing to ask
    }

    @Override
    public void queryZcBusiness(long yyCompanyId) {
        // no business types on an intercity line
    }

    /**
     * @param driverId  the order's driver
     * @param type      service type of the pushes and locations ("cityline")
     * @param companyId the order's company
     * @param orderId   the order the location is shown for
     */
    @Override
    public void getDriverLoc(long driverId, String type, long companyId, long orderId) {
        // A null location is skipped. orderId and type are handed back so the view can match the
        // marker to its order.
        view.getRxManager().add(model.getDriverLoc(driverId, type, companyId).subscribe(new ApiSubscriber<com.evterel.common.entity.DriverLoc>(context,
                false, false, loc -> {
            if (loc != null) {
                view.showDriverLoc(orderId, loc.latitude, loc.longitude, loc.bearing, type);
            }
        })));
    }

    @Override
    public void createOrder(long yyCompanyId, double yyDistance, long yyCity, long yytransactionType, long yyCarType,
                            long yyPayWay, long yyUseCarPerson, String yyStartLocation, String yyDestination,
                            String yyRemark) {
        // intercity orders are created by CreateActivity
    }

    @Override
    public void queryDriver(CitylineOrder order) {
        // the running panel shows the driver fields of the order itself
    }

    /**
     * Any running poll is cancelled first, so repeated calls leave exactly one timer. The delay of
     * 0 runs the first query at once, and then one runs every 5000 ms.
     */
    @Override
    public void queryOrderInTime(long orderId) {
        cancelQueryInTime();
        queryTimer = new Timer();
        queryTimerTask = new TimerTask() {
            @Override
            public void run() {
                queryOrder(orderId);
            }
        };
        queryTimer.schedule(queryTimerTask, 0, 5 * 1000);
    }

    @Override
    public void cancelOrder(CitylineOrder citylineOrder) {
        // On success the view is told through onCancelOrderSuc, the same callback a vanished order
        // triggers.
        view.getRxManager().add(model.cancelOrder(citylineOrder.orderId).subscribe(new ApiSubscriber<Object>(context,
                true, false, o -> view.onCancelOrderSuc())));
    }

    @Override
    public void queryCompany(double lat, double lng, String fAddrName, String city) {
        // the company comes with the order
    }

    @Override
    public void cancelQueryInTime() {
        // Cancelling the Timer stops future runs, though a task already running finishes. Both
        // fields are nulled so a new poll can start cleanly.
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
    public void onDestory() {
        // Only the polling stops here; the RxManager subscriptions belong to the view.
        cancelQueryInTime();
    }
}
