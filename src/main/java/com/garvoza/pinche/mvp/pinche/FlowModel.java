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
import rx.e.c.a_2;

/**
 * Each call builds its service from RetrofitClient against AppConstants.baseUrl and passes the
 * response through ResponseFunc. The Observable is returned without subscribing, so the caller
 * owns the subscription.
 */
public class FlowModel implements FlowContract.Model {

    @Override
    public Observable<DriverLoc> getDriverLoc(long driverId, String type, long orderId) {
        // Driver location and driver info use CommonService, while the order query uses
        // PincheService on the same base URL.
        return RetrofitClient.getInstance().createService(AppConstants.baseUrl, CommonService.class)
                .getDriverLoc(driverId, type, orderId)
                .d(new ResponseFunc<>())
                .b(rx.j.a_2.d())
                .a(a_2.a());
    }

    @Override
    public Observable<PincheOrder> getPincheOrder(long orderId) {
        return RetrofitClient.getInstance().createService(AppConstants.baseUrl, PincheService.class)
                .getOrderInfo(orderId)
                .d(new ResponseFunc<>())
                .b(rx.j.a_2.d())
                .a(a_2.a());
    }

    @Override
    public Observable<DriverInfo> queryDriver(long driverId) {
        return RetrofitClient.getInstance().createService(AppConstants.baseUrl, CommonService.class)
                .getDriverInfo(driverId)
                .d(new ResponseFunc<>())
                .b(rx.j.a_2.d())
                .a(a_2.a());
    }
}
