/*
 * Performs the network calls behind the flow screen's Model contract. Each method builds a
 * Retrofit service for AppConstants.baseUrl, calls one endpoint and maps the reply through
 * ResponseFunc. The request runs on the IO scheduler and the result is delivered on the Android
 * main thread, so subscribers can update views directly.
 */
package com.garvoza.dzbus.mvp.dzbus;

import com.evterel.common.CommonService;
import com.evterel.common.entity.DriverInfo;
import com.evterel.common.entity.DriverLoc;
import com.evterel.component.AppConstants;
import com.evterel.component.entity.BusOrder;
import com.evterel.component.network.RetrofitClient;
import com.evterel.component.network.ResponseFunc;
import com.garvoza.dzbus.BusService;
import com.garvoza.dzbus.entity.LineDetailBean;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;

public class FlowModel implements FlowContract.Model {


    @Override
    public Observable<BusOrder> getBusOrder(long orderId) {
        // The chain does nothing until it is subscribed. subscribeOn(io) keeps the request off the
        // main thread, and observeOn(mainThread) moves emissions back for UI code. A failure from
        // the call or from ResponseFunc reaches the subscriber's error callback.
        return RetrofitClient.getInstance()
                .createService(AppConstants.baseUrl, BusService.class)
                .getBusOrder(orderId)
                .map(new ResponseFunc())
                .subscribeOn(rx.schedulers.Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    @Override
    public Observable<DriverLoc> getDriverLoc(long driverId, String orderType, long orderId) {
        // Same chain as getBusOrder, but built on CommonService rather than BusService.
        return RetrofitClient.getInstance()
                .createService(AppConstants.baseUrl, CommonService.class)
                .getDriverLoc(driverId, orderType, orderId)
                .map(new ResponseFunc())
                .subscribeOn(rx.schedulers.Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    @Override
    public Observable<LineDetailBean> getLineDetail(String lineId) {
        return RetrofitClient.getInstance()
                .createService(AppConstants.baseUrl, BusService.class)
                .getLineDetail(lineId)
                .map(new ResponseFunc())
                .subscribeOn(rx.schedulers.Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    @Override
    public Observable<DriverInfo> queryDriver(long driverId) {
        // Driver details use CommonService's getDriverInfo endpoint, with the same threading.
        return RetrofitClient.getInstance()
                .createService(AppConstants.baseUrl, CommonService.class)
                .getDriverInfo(driverId)
                .map(new ResponseFunc())
                .subscribeOn(rx.schedulers.Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }
}
