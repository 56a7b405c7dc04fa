/*
 * Provides the two reads of RechargeContract: the passenger's funds account and the recharge
 * configuration. Both come from PersenalService and are mapped with ResponseFunc2. Each runs on
 * the io scheduler and delivers its result on the Android main thread.
 */
package com.evterel.personal.model;

import android.content.Context;

import com.evterel.component.AppConstants;
import com.evterel.component.network.ResponseFunc2;
import com.evterel.component.network.RetrofitClient;
import com.evterel.personal.PersenalService;
import com.evterel.personal.contract.RechargeContract;
import com.evterel.personal.entity.MyMoneyBeanResult;
import com.evterel.personal.entity.RechargeConfig;

import rx.Observable;

/**
 * @ClassName: RechargeRepository
 */

public class RechargeRepository implements RechargeContract.Model {


    public RechargeRepository(Context context) {

    }

    @Override
    public Observable<MyMoneyBeanResult> getPassengerMoney(long passengerId) {
        // The long passengerId is boxed for the Path parameter of finance, so it can never be null
        // here; for example, 1001 yields finance/passenger/account/1001.
        return RetrofitClient.getInstance().createService(AppConstants.baseUrl, PersenalService.class)
                .finance(passengerId)
                .map(new ResponseFunc2())
                .subscribeOn(rx.schedulers.Schedulers.io())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread());
    }

    @Override
    public Observable<RechargeConfig> rechargeConfigure() {
        // Takes no input; the configuration is requested from the server again on each
        // subscription.
        return RetrofitClient.getInstance().createService(AppConstants.baseUrl, PersenalService.class)
                .rechargeConfigure()
                .map(new ResponseFunc2())
                .subscribeOn(rx.schedulers.Schedulers.io())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread());
    }
}
