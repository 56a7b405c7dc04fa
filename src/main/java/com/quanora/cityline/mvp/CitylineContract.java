/*
 * Declares the MVP contract for the intercity order screen. View is the set of callbacks the
 * screen implements. Presenter holds the order queries, route planning, polling, pricing and
 * cancel actions. Model returns each backend call as an rx Observable for the presenter to
 * subscribe to.
 */
package com.quanora.cityline.mvp;

import com.amap.api.location.AMapLocation;
import com.amap.api.maps.model.LatLng;
import com.amap.api.services.route.DriveRouteResult;
import com.evterel.common.entity.DriverInfo;
import com.evterel.common.entity.DriverLoc;
import com.evterel.component.entity.CitylineOrder;
import com.evterel.component.entity.CompanyInfo;
import com.evterel.component.rxmvp.RxManager;
import com.quanora.cityline.entity.BudgetBean;
import com.quanora.cityline.entity.BusinessResult;
import com.quanora.cityline.entity.ZcBusiness;

import java.util.List;

import rx.Observable;

public interface CitylineContract {

    interface View {

        void initView();

        void initFragment();

        void initToolbar();

        void initMap();

        void setLocPos(AMapLocation aMapLocation);

        void showPath(DriveRouteResult result);

        void showOrder(CitylineOrder order);

        void showDriverLoc(long orderId, double driverLat, double driverLng, float bearing, String serviceType);

        /**
         * In CitylineActivity the first parameter is used as the latitude, despite its name.
         */
        void showDriveMarker(double driverLatLng, double driverLng, float bearing);

        void showBudgetFee(BudgetBean result);

        void showZcBusType(List<ZcBusiness> resultList);

        void getGeoAddress(String formatAddress, String city);

        /**
         * Draws pickup and destination markers and fits the camera to them, together with any
         * known user and driver positions.
         */
        void addStartAndEndZoomLoc(LatLng start, LatLng end);

        void addCenterMarker();

        void createOrderSuc(CitylineOrder order);

        void actFinish();

        /**
         * Exposes the screen's RxManager.
         */
        RxManager getRxManager();

        void onCancelOrderSuc();

    }

    interface Presenter {

        void queryOrder(long orderId);

        void routePlanByRouteSearch(LatLng startLatLng, LatLng endLatLng);

        void getAddressByLatlng(LatLng latLng);

        void queryPrice(Long yyCompanyId, Long yyCity, Double yytradeKmCount, Long yyCarType, Long userId);

        void queryZcBusiness(long yyCompanyId);

        void getDriverLoc(long driverId, String yytransactionType, long yyAllianceCompanyId, long orderId);

        void createOrder(long yyCompanyId, double yyDistance, long yyCity, long yytransactionType, long yyCarType, long yyPayWay,
                         long yyUseCarPerson, String yyStartLocation, String yyDestination, String yyRemark);

        void queryDriver(CitylineOrder order);

        /**
         * Starts repeated order queries. The screen calls it on resume, after payment and on
         * status pushes, and pairs it with cancelQueryInTime on pause and cancel.
         */
        void queryOrderInTime(long orderId);

        void cancelOrder(CitylineOrder citylineOrder);

        void queryCompany(double lat, double lng, String fAddrName, String city);

        void cancelQueryInTime();

        void onDestory();

    }

    interface Model {

        Observable<CitylineOrder> getTaxiOrder(long orderId);

        Observable<BusinessResult> queryZcBusiness(long yyCompanyId);

        Observable<BudgetBean> queryPrice(Long yyCompanyId, Long yyCity,
                                          Double yytradeKmCount, Long yyCarType, Long payWay);

        Observable<DriverLoc> getDriverLoc(long driverId, String yytransactionType, long yyAllianceCompanyId);

        /**
         * Emits a Long for a created order. The parameters mirror those of the presenter's
         * createOrder.
         */
        Observable<Long> createOrder(long yyCompanyId, double yyDistance, long yyCity, long yytransactionType,
                                     long yyCarType, long yyPayWay, long yyUseCarPerson, String yyStartLocation,
                                     String yyDestination, String yyRemark);

        Observable<DriverInfo> queryDriver(long orderId);

        /**
         * Cancels by order id, and the emitted Object carries no result the contract uses.
         */
        Observable<Object> cancelOrder(long orderId);

        Observable<CompanyInfo> queryCompany(double fStartLat, double fStartLng, String fStartRegion, String yytransactionType);

    }


}
