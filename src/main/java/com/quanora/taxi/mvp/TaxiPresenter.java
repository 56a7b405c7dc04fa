/*
 * Drives the taxi screen. It issues server requests through TaxiRemoteModel or Retrofit directly,
 * runs AMap reverse-geocoding and drive-route searches, and hands each result to the View. Once an
 * order is created or resumed, a java.util.Timer polls it every five seconds, and each poll also
 * fetches the assigned driver's location. Polling stops only through cancelQueryInTime. Every Rx
 * subscription is added to the view's RxManager, and the near-driver search loads its radius into
 * passengerDistance on first use.
 */
package com.quanora.taxi.mvp;

import android.app.AlertDialog;
import android.content.Context;

import com.amap.api.maps.model.LatLng;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeAddress;
import com.amap.api.services.geocoder.RegeocodeQuery;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.amap.api.services.route.BusRouteResult;
import com.amap.api.services.route.DriveRouteResult;
import com.amap.api.services.route.RideRouteResult;
import com.amap.api.services.route.RouteSearch;
import com.amap.api.services.route.WalkRouteResult;
import com.evterel.common.CommonService;
import com.evterel.common.entity.DriverInfo;
import com.evterel.common.entity.DriverLoc;
import com.evterel.common.entity.NearDriver;
import com.evterel.component.AppConstants;
import com.evterel.component.entity.QuanoraBaseOrder;
import com.evterel.component.network.ApiSubscriber;
import com.evterel.component.network.ErrorCode;
import com.evterel.component.network.HaveErrSubscriberListener;
import com.evterel.component.network.NoErrSubscriberListener;
import com.evterel.component.network.RetrofitClient;
import com.evterel.component.network.ResponseFunc;
import com.evterel.component.utils.RequestUtil;
import com.quanora.taxi.TaxiService;
import com.quanora.taxi.entity.TaxiConfig;
import com.quanora.taxi.entity.TaxiOrder;
import com.quanora.taxi.entity.TaxiPlace;

import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import rx.Observable;
import rx.schedulers.Schedulers;

public class TaxiPresenter implements TaxiContract.Presenter, GeocodeSearch.OnGeocodeSearchListener {

    private TaxiContract.View view;
    private Context context;
    private TaxiRemoteModel model;
    /**
     * Polling timer and task; queryOrderInTime replaces both together and cancelQueryInTime clears
     * both.
     */
    private Timer queryTimer;
    private TimerTask queryTask;
    /**
     * Kept so a new running-order prompt dismisses the previous one instead of stacking dialogs.
     */
    private AlertDialog alertDialog;
    /**
     * Created on first reverse-geocode request and reused, with this presenter as its listener.
     */
    private GeocodeSearch geocodeSearch;
    RouteSearch routeSearch;
    /**
     * Near-driver search radius from the server config; zero means it has not been loaded yet.
     */
    private double passengerDistance = 0;

    public TaxiPresenter(Context context, TaxiContract.View view) {
        this.view = view;
        this.context = context;
        model = new TaxiRemoteModel(context);
    }


    @Override
    public void getRunningOrder() {
        view.getRxManager().add(model.getRunningOrder("taxi")
                .subscribe(new ApiSubscriber<>(context, false, false, (List<QuanoraBaseOrder> orders) -> {
                    // Only the first running order is offered for resumption; a null or empty list
                    // does nothing.
                    if (orders != null && orders.size() != 0) {
                        QuanoraBaseOrder baseOrder = orders.get(0);
                        if (alertDialog != null && alertDialog.isShowing()) {
                            alertDialog.dismiss();
                        }
                        alertDialog = new AlertDialog.Builder(context)
                                .setMessage("您还有订单未完成，是否继续行程?")
                                .setPositiveButton("确定", (dialog, which) -> queryOrderInTime(baseOrder.id))
                                .setNegativeButton("取消", (dialog, which) -> view.finishOrRestore())
                                .create();
                        // The prompt cannot be dismissed without a choice, so the user either
                        // resumes polling that order or finishOrRestore runs.
                        alertDialog.setCanceledOnTouchOutside(false);
                        alertDialog.setCancelable(false);
                        alertDialog.show();
                    }
                })));

    }

    @Override
    public void createOrder(TaxiPlace startplace, TaxiPlace endplace) {
        view.getRxManager().add(model.createOrder(startplace, endplace)
                .subscribe(new ApiSubscriber<>(context, true, true, new NoErrSubscriberListener<Long>() {
                    @Override
                    public void onNext(Long orderId) {
                        RequestUtil.requestCityCount();
                        // The new order's id starts the same polling loop used when resuming an
                        // order.
                        queryOrderInTime(orderId);
                    }
                })));
    }

    @Override
    public void queryOrderInTime(long orderId) {
        // Cancelling first keeps a single timer alive; calling again with another id leaves only
        // the latest order polled.
        cancelQueryInTime();
        queryTimer = new Timer();
        queryTask = new TimerTask() {
            @Override
            public void run() {
                queryOrder(orderId);
            }
        };
        // First run at delay 0, then every 5000 ms. The task runs on the Timer's own thread, while
        // results arrive on the main thread through the model's observeOn.
        queryTimer.schedule(queryTask, 0, 5 * 1000);
    }

    @Override
    public void queryOrder(long orderId) {
        view.getRxManager().add(model.getTaxiOrder(orderId)
                .subscribe(new ApiSubscriber<>(context, false, true, new HaveErrSubscriberListener<TaxiOrder>() {
                    @Override
                    public void onNext(TaxiOrder taxiOrder) {
                        // A driverId of 0 means no driver is assigned yet, so the location request
                        // is sent only once one is.
                        if (taxiOrder.driverId != 0) {
                            getDriverLoc(taxiOrder.driverId, taxiOrder.serviceType, taxiOrder.companyId, orderId);
                        }
                        view.showOrder(taxiOrder);
                    }

                    @Override
                    public void onError(int e) {
                        // Not-found, validation and unknown-error codes all end in orderNotExist.
                        // This listener does nothing for other codes, and the timer keeps polling.
                        if (e == ErrorCode.ORDER_IS_NULL_ERR.getCode()
                                || e == ErrorCode.QUERY_VALIDATE_ERR.getCode()) {
                            view.orderNotExist();
                        } else if (e == ErrorCode.UNKNOWN_ERR.getCode()) {
                            view.orderNotExist();
                        }
                    }
                })));
    }

    @Override
    public void queryDriver(TaxiOrder order) {
        view.getRxManager().add(model.queryDriver(order.driverId)
                .subscribe(new ApiSubscriber<>(context, false, false, new NoErrSubscriberListener<DriverInfo>() {
                    @Override
                    public void onNext(DriverInfo driverInfo) {
                        view.showOrder(order);
                    }
                })));
    }

    @Override
    public void cancelOrder(TaxiOrder order) {
        view.getRxManager().add(model.cancelOrder(order.orderId)
                .subscribe(new ApiSubscriber<>(context, true, true, new NoErrSubscriberListener<Object>() {
                    @Override
                    public void onNext(Object o) {
                        view.onCancelOrderSuc();
                    }
                })));
    }

    @Override
    public void getDriverLoc(long id, String serviceType, long companyId, long orderId) {
        view.getRxManager().add(model.getDriverLoc(id, serviceType, companyId)
                .subscribe(new ApiSubscriber<>(context, false, false, new NoErrSubscriberListener<DriverLoc>() {
                    @Override
                    public void onNext(DriverLoc driverLoc) {
                        // A null location is skipped, so the map keeps the last driver position it
                        // drew.
                        if (driverLoc != null) {
                            view.showDriverLoc(orderId, driverLoc.latitude, driverLoc.longitude, driverLoc.bearing, serviceType);
                        }
                    }
                })));
    }

    @Override
    public void queryNearDriver(double lat, double lng) {

        Observable<List<NearDriver>> ob;
        // On the first call the radius is fetched, and onNext stores it and calls this method
        // again with the same coordinates. That second pass takes the query branch once the radius
        // is nonzero.
        if (passengerDistance == 0) {
            // Load the search radius first, then query again with it
            Observable<TaxiConfig> configObservable = RetrofitClient.getInstance()
                    .createService(AppConstants.HOST, TaxiService.class)
                    .getRangeConfig()
                    .map(new ResponseFunc())
                    .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                    .subscribeOn(Schedulers.io());
            view.getRxManager().add(configObservable
                    .subscribe(new ApiSubscriber<>(context, false, false,
                            new NoErrSubscriberListener<TaxiConfig>() {
                                @Override
                                public void onNext(TaxiConfig taxiConfig) {
                                    passengerDistance = taxiConfig.passengerDistance;
                                    queryNearDriver(lat, lng);
                                }
                            })));
        } else {
            // Queries drivers around the point with the cached radius and the "taxi" service type,
            // delivering results on the main thread.
            ob = RetrofitClient.getInstance().createService(AppConstants.HOST, CommonService.class)
                    .getNearDriver(lat, lng, passengerDistance, "taxi", 100)
                    .map(new ResponseFunc())
                    .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                    .subscribeOn(Schedulers.io());
            view.getRxManager().add(ob
                    .subscribe(new ApiSubscriber<>(context, false, false, new NoErrSubscriberListener<List<NearDriver>>() {
                        @Override
                        public void onNext(List<NearDriver> nearDrivers) {
                            if (nearDrivers != null) {
                                view.showNearDriver(nearDrivers);
                            }
                        }
                    })));
        }

    }

    @Override
    public void getAddressByLatlng(LatLng latLng) {
        LatLonPoint latLonPoint = new LatLonPoint(latLng.latitude, latLng.longitude);
        // Search radius is 500 metres around the point, in AMap coordinates; the result comes back
        // through onRegeocodeSearched.
        RegeocodeQuery query = new RegeocodeQuery(latLonPoint, 500f, GeocodeSearch.AMAP);
        if (geocodeSearch == null) {
            geocodeSearch = new GeocodeSearch(context);
            geocodeSearch.setOnGeocodeSearchListener(this);
        }
        geocodeSearch.getFromLocationAsyn(query);
    }

    @Override
    public void onGeocodeSearched(GeocodeResult geocodeResult, int i) {

    }

    @Override
    public void onRegeocodeSearched(RegeocodeResult regeocodeResult, int rCode) {
        // 1000 is AMap's success code; any other code leaves the view's address unchanged.
        if (rCode == 1000) {
            RegeocodeAddress address = regeocodeResult.getRegeocodeAddress();
            // Removes the province, city, district and township names from the formatted address
            // to leave the street part. For example, "P C D T Road 5" becomes "    Road 5";
            // String.replace removes every occurrence of each name.
            String shortAddress = address.getFormatAddress().replace(address.getProvince(), "")
                    .replace(address.getCity(), "")
                    .replace(address.getDistrict(), "")
                    .replace(address.getTownship(), "");
            String longAddress = regeocodeResult.getRegeocodeAddress().getFormatAddress();
            view.getGeoAddress(shortAddress, longAddress);
        }
    }

    @Override
    public void cancelQueryInTime() {
        // Both are cancelled and nulled, so a repeated call, or one before any polling started,
        // does nothing.
        if (queryTimer != null) {
            queryTimer.cancel();
            queryTimer = null;
        }
        if (queryTask != null) {
            queryTask.cancel();
            queryTask = null;
        }
    }

    /**
     * 根据驾车路线规划
     */
    @Override
    public void routePlanByRouteSearch(LatLng start, LatLng end) {
        // A null endpoint makes the call do nothing.
        if (start != null && end != null) {
            // The listener is registered once; only drive results with code 1000 reach the view,
            // and bus, walk and ride callbacks are ignored.
            if (routeSearch == null) {
                routeSearch = new RouteSearch(context);
                routeSearch.setRouteSearchListener(new RouteSearch.OnRouteSearchListener() {
                    @Override
                    public void onBusRouteSearched(BusRouteResult busRouteResult, int i) {
                    }

                    @Override
                    public void onDriveRouteSearched(DriveRouteResult driveRouteResult, int rCode) {
                        if (rCode == 1000) {
                            view.showPath(driveRouteResult);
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
            LatLonPoint startPoint = new LatLonPoint(start.latitude, start.longitude);
            LatLonPoint endPoint = new LatLonPoint(end.latitude, end.longitude);
            RouteSearch.FromAndTo fromAndTo = new RouteSearch.FromAndTo(
                    startPoint, endPoint);
            RouteSearch.DriveRouteQuery query = new RouteSearch.DriveRouteQuery(
                    fromAndTo, 2, null,
                    null, "");
            // Asynchronous; the route reaches showPath through the listener above.
            routeSearch.calculateDriveRouteAsyn(query);
        }
    }

    @Override
    public void onDestory() {

    }

}
