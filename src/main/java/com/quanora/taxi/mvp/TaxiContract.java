/*
 * Declares the three roles of the taxi screen's model-view-presenter split. Model returns RxJava
 * Observables for server calls, Presenter turns user actions and timers into those calls, and View
 * receives the results to draw orders, drivers, routes and addresses. TaxiRemoteModel and
 * TaxiPresenter implement Model and Presenter.
 */
package com.quanora.taxi.mvp;

import com.amap.api.location.AMapLocation;
import com.amap.api.maps.model.LatLng;
import com.amap.api.services.route.DriveRouteResult;
import com.evterel.common.entity.DriverInfo;
import com.evterel.common.entity.DriverLoc;
import com.evterel.common.entity.NearDriver;
import com.evterel.component.entity.QuanoraBaseOrder;
import com.evterel.component.rxmvp.RxManager;
import com.quanora.taxi.entity.TaxiOrder;
import com.quanora.taxi.entity.TaxiPlace;

import java.util.List;

import rx.Observable;

public interface TaxiContract {

    /**
     * Each method returns an Observable that the presenter subscribes to; the request runs only on
     * subscription.
     */
    interface Model {
        Observable<List<QuanoraBaseOrder>> getRunningOrder(String serviceType);

        Observable<Long> createOrder(TaxiPlace startplace, TaxiPlace endplace);

        Observable<TaxiOrder> getTaxiOrder(long orderId);

        Observable<DriverInfo> queryDriver(long driverId);

        Observable<Object> cancelOrder(long orderId);

        Observable<DriverLoc> getDriverLoc(long driverId, String serviceType, long companyId);
    }

    interface View {

        void createOrderSuc(TaxiOrder order);

        void onCancelOrderSuc();

        void addCenterMarker();

        void initMap();

        void initToolbar();

        void initView();

        void initFragment();

        /**
         * The presenter adds every subscription to this manager, so the view decides how long
         * in-flight requests live.
         */
        RxManager getRxManager();

        void showNearDriver(List<NearDriver> drivers);

        void showDriverLoc(long orderId, double lat, double lng, float bearing, String serviceType);

        void orderNotExist();

        void finishOrRestore();

        void actFinish();

        void showOrder(TaxiOrder order);

        void getGeoAddress(String shortAddress, String longAddress);

        void addStartAndEndZoomLoc(LatLng start, LatLng end);

        void showDriveMarker(double lat, double lng, float angle);

        void showPath(DriveRouteResult result);

        void setLocPos(AMapLocation aMapLocation);
    }

    interface Presenter {

        void getRunningOrder();

        void createOrder(TaxiPlace startplace, TaxiPlace endplace);

        /**
         * Starts repeated polling of one order; cancelQueryInTime stops it.
         */
        void queryOrderInTime(long orderId);

        void queryOrder(long orderId);

        void queryDriver(TaxiOrder order);

        void cancelOrder(TaxiOrder order);

        /**
         * id is the driver id; orderId is only passed back through showDriverLoc.
         */
        void getDriverLoc(long id, String serviceType, long companyId, long orderId);

        void queryNearDriver(double startLat, double startLng);

        void cancelQueryInTime();

        void getAddressByLatlng(LatLng latLng);

        void routePlanByRouteSearch(LatLng start, LatLng end);

        void onDestory();
    }
}
