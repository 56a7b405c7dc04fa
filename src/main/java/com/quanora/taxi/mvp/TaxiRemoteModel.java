/*
 * Implements the taxi Model: each call builds a Retrofit service for AppConstants.HOST and returns
 * its Observable. Every method maps the response through ResponseFunc, subscribes on the IO
 * scheduler and delivers on the Android main thread, so presenter callbacks can touch views
 * directly.
 */
package com.quanora.taxi.mvp;

import android.content.Context;

import com.evterel.common.CommonService;
import com.evterel.common.entity.DriverInfo;
import com.evterel.common.entity.DriverLoc;
import com.evterel.component.AppConstants;
import com.evterel.component.entity.QuanoraBaseOrder;
import com.evterel.component.network.RetrofitClient;
import com.evterel.component.network.ResponseFunc;
import com.quanora.taxi.TaxiService;
import com.quanora.taxi.entity.TaxiOrder;
import com.quanora.taxi.entity.TaxiPlace;

import java.util.List;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;

public class TaxiRemoteModel implements TaxiContract.Model {

    public TaxiRemoteModel(Context context) {
    }

    @Override
    public Observable<List<QuanoraBaseOrder>> getRunningOrder(String serviceType) {
        return RetrofitClient.getInstance()
                .createService(AppConstants.HOST, CommonService.class)
                .getRunningOrders(serviceType)
                .map(new ResponseFunc())
                .subscribeOn(rx.schedulers.Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    @Override
    public Observable<Long> createOrder(TaxiPlace startplace, TaxiPlace endplace) {
        return RetrofitClient.getInstance()
                .createService(AppConstants.HOST, TaxiService.class)
                .createTaxiOrder("passenger", endplace.address, endplace.detailAddr, endplace.lat, endplace.lng,
                        startplace.address, startplace.detailAddr, startplace.lat, startplace.lng)
                .map(new ResponseFunc())
                .subscribeOn(rx.schedulers.Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    @Override
    public Observable<TaxiOrder> getTaxiOrder(long orderId) {
        return RetrofitClient.getInstance()
                .createService(AppConstants.HOST, TaxiService.class)
                .getTaxiOrder(orderId)
                .map(new ResponseFunc())
                .subscribeOn(rx.schedulers.Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    @Override
    public Observable<DriverInfo> queryDriver(long driverId) {
        return RetrofitClient.getInstance()
                .createService(AppConstants.HOST, CommonService.class)
                .getDriverInfo(driverId)
                .map(new ResponseFunc())
                .subscribeOn(rx.schedulers.Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    @Override
    public Observable<Object> cancelOrder(long orderId) {
        return RetrofitClient.getInstance()
                .createService(AppConstants.HOST, CommonService.class)
                .cancelOrder(orderId,"不想要了")
                .map(new ResponseFunc())
                .subscribeOn(rx.schedulers.Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    @Override
    public Observable<DriverLoc> getDriverLoc(long driverId, String serviceType, long companyId) {
        return RetrofitClient.getInstance()
                .createService(AppConstants.HOST, CommonService.class)
                .getDriverLoc(driverId, serviceType, companyId)
                .map(new ResponseFunc())
                .subscribeOn(rx.schedulers.Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }
}
