/*
 * Reads the passenger's funds account for MyWalletContract through PersenalService.finance. The
 * reply is mapped with ResponseFunc2, the request runs on the io scheduler, and the result is
 * delivered on the Android main thread.
 */
package com.evterel.personal.model;

import android.content.Context;

import com.evterel.component.AppConstants;
import com.evterel.component.network.ResponseFunc2;
import com.evterel.component.network.RetrofitClient;
import com.evterel.personal.PersenalService;
import com.evterel.personal.contract.MyWalletContract;
import com.evterel.personal.entity.MyMoneyBeanResult;

import rx.Observable;

/**
 * @ClassName: WalletRepository
 */

public class WalletRepository implements MyWalletContract.Model {


    public WalletRepository(Context context) {

    }

    @Override
    public Observable<MyMoneyBeanResult> getPassengerMoney(long passengerId) {
        // The request is identical to RechargeRepository.getPassengerMoney; the passenger id
        // becomes the last path segment, so 7 gives account/7.
        return RetrofitClient.getInstance().createService(AppConstants.baseUrl, PersenalService.class)
                .finance(passengerId)
                .map(new ResponseFunc2())
                .subscribeOn(rx.schedulers.Schedulers.io())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread());
    }
}
