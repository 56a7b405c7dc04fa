/*
 * The model answers every request with an Observable. Order info comes from CitylineService, while
 * driver location, driver info and cancel go through CommonService. Each real call unwraps the
 * EmResult2 payload with ResponseFunc and is scheduled through onMain. The private-car methods
 * send nothing to the server: they return an Observable that fails with
 * UnsupportedOperationException as soon as it is subscribed.
 */
package com.quanora.cityline.mvp;

import com.amap.api.location.AMapLocation;
import com.evterel.common.CommonService;
import com.evterel.common.entity.DriverInfo;
import com.evterel.common.entity.DriverLoc;
import com.evterel.component.AppConstants;
import com.evterel.component.entity.CitylineOrder;
import com.evterel.component.entity.CompanyInfo;
import com.evterel.component.network.ResponseFunc;
import com.evterel.component.network.RetrofitClient;
import com.quanora.cityline.CitylineService;
import com.quanora.cityline.entity.BudgetBean;
import com.quanora.cityline.entity.BusinessResult;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Server side of the intercity trip screen. Price, business, company and order creation belong to
 * the private-car flow; the intercity line books in CreateActivity, so those answer an error.
 */
public class CitylineModel implements CitylineContract.Model {

    /**
     * A service is requested from RetrofitClient on every call, always against AppConstants.HOST.
     */
    private static CitylineService cityline() {
        return RetrofitClient.getInstance().createService(AppConstants.HOST, CitylineService.class);
    }

    private static CommonService common() {
        return RetrofitClient.getInstance().createService(AppConstants.HOST, CommonService.class);
    }

    /**
     * The request runs on the io scheduler and results arrive on the Android main thread, so
     * subscribers can update views directly.
     */
    private static <T> Observable<T> onMain(Observable<T> o) {
        return o.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * For example, notCityline("queryPrice") fails with "queryPrice is not an intercity call". The
     * error is not passed through onMain, so onError fires on the subscribing thread.
     */
    private static <T> Observable<T> notCityline(String what) {
        return Observable.error(new UnsupportedOperationException(what + " is not an intercity call"));
    }

    @Override
    public Observable<CitylineOrder> getTaxiOrder(long orderId) {
        // ResponseFunc maps EmResult2<CitylineOrder> to the CitylineOrder itself, so subscribers
        // receive the order object.
        return onMain(cityline().getOrderInfo(orderId).map(new ResponseFunc<>()));
    }

    @Override
    public Observable<BusinessResult> queryZcBusiness(long yyCompanyId) {
        return notCityline("queryZcBusiness");
    }

    @Override
    public Observable<BudgetBean> queryPrice(Long yyCompanyId, Long yyCity, Double yytradeKmCount, Long yyCarType, Long payWay) {
        return notCityline("queryPrice");
    }

    /**
     * @param driverId  the order's driver
     * @param companyId the order's company
     */
    @Override
    public Observable<DriverLoc> getDriverLoc(long driverId, String serviceType, long companyId) {
        // serviceType is passed through unchanged; the presenter sends "cityline".
        return onMain(common().getDriverLoc(driverId, serviceType, companyId).map(new ResponseFunc<>()));
    }

    @Override
    public Observable<Long> createOrder(long yyCompanyId, double yyDistance, long yyCity, long yytransactionType,
                                        long yyCarType, long yyPayWay, long yyUseCarPerson, String yyStartLocation,
                                        String yyDestination, String yyRemark) {
        return notCityline("createOrder");
    }

    /**
     * @param driverId the order's driver
     */
    @Override
    public Observable<DriverInfo> queryDriver(long driverId) {
        return onMain(common().getDriverInfo(driverId).map(new ResponseFunc<>()));
    }

    @Override
    public Observable<Object> cancelOrder(long orderId) {
        // Callers only wait for success, so the result is typed as Object.
        return onMain(common().cancelOrder(orderId, "").map(new ResponseFunc<>()));
    }

    @Override
    public Observable<CompanyInfo> queryCompany(double fStartLat, double fStartLng, String fStartRegion, String yytransactionType) {
        return notCityline("queryCompany");
    }
}
