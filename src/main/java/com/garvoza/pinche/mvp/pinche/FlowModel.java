/*
 * Implements FlowContract.Model with Retrofit. Each method creates a service against
 * AppConstants.baseUrl, maps the reply through ResponseFunc, subscribes on the io scheduler and
 * observes on the Android main thread. Subscribers can therefore touch views directly, and the
 * class keeps no state between calls.
 */
package com.garvoza.pinche.mvp.pinche;

import com.evterel.common.CommonService;
import com.evterel.common.entity.DriverInfo;
import com.evterel.common.entity.DriverLoc;
import com.evterel.component.AppConstants;
import com.evterel.component.entity.PincheOrder;
import com.evterel.component.network.ResponseFunc;
import com.evterel.component.network.RetrofitClient;
import com.garvoza.pinche.PincheService;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;

public class FlowModel implements FlowContract.Model {

    @Override
    public Observable<DriverLoc> getDriverLoc(long driverId, String type, long companyId) {
        // The service is created again on every call. The company id and type string are passed
        // straight to CommonService.getDriverLoc.
        return RetrofitClient.getInstance().createService(AppConstants.baseUrl, CommonService.class)
                .getDriverLoc(driverId, type, companyId)
                .map(new ResponseFunc<>())
                .subscribeOn(rx.schedulers.Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    @Override
    public Observable<PincheOrder> getPincheOrder(long orderId) {
        // The order comes from PincheService.getOrderInfo, the module's own service, and not from
        // CommonService.
        return RetrofitClient.getInstance().createService(AppConstants.baseUrl, PincheService.class)
                .getOrderInfo(orderId)
                .map(new ResponseFunc<>())
                .subscribeOn(rx.schedulers.Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    @Override
    public Observable<DriverInfo> queryDriver(long driverId) {
        // Follows the same pattern as the methods above, with the driver id as the only parameter.
        return RetrofitClient.getInstance().createService(AppConstants.baseUrl, CommonService.class)
                .getDriverInfo(driverId)
                .map(new ResponseFunc<>())
                .subscribeOn(rx.schedulers.Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }
}
