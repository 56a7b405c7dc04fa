/*
 * Backs UploadPassengerInfoContract with two requests: loading the passenger profile from
 * CommonService and getting a cloud-storage upload token from PersenalService. Each request is
 * built on demand from RetrofitClient, runs on the io scheduler and delivers on the Android main
 * thread. The class keeps no state.
 */
package com.evterel.personal.model;

import android.content.Context;

import com.evterel.common.CommonService;
import com.evterel.component.AppConstants;
import com.evterel.component.entity.PassengerInfoResult;
import com.evterel.component.network.ResponseFunc;
import com.evterel.component.network.ResponseFunc2;
import com.evterel.component.network.RetrofitClient;
import com.evterel.personal.PersenalService;
import com.evterel.personal.contract.UploadPassengerInfoContract;
import com.evterel.personal.entity.QiNiuYunTokenResult;

import rx.Observable;

/**
 * @ClassName: UploadPassengerInfoRepository
 */

public class UploadPassengerInfoRepository implements UploadPassengerInfoContract.Model {


    public UploadPassengerInfoRepository(Context context) {

    }


    @Override
    public Observable<PassengerInfoResult> getPassengerInfo(long passengerId) {
        // Profile replies go through ResponseFunc, whereas the token below goes through
        // ResponseFunc2.
        return RetrofitClient.getInstance().createService(AppConstants.baseUrl, CommonService.class)
                .getPassengerInfo(passengerId)
                .map(new ResponseFunc())
                .subscribeOn(rx.schedulers.Schedulers.io())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread());
    }

    @Override
    public Observable<QiNiuYunTokenResult> getQiNiuToken() {
        // This is the same token request as IdentityConfirmRepository.getQiNiuToken. The class
        // caches nothing, so each subscription asks the server again.
        return RetrofitClient.getInstance().createService(
                AppConstants.baseUrl,
                PersenalService.class
        )
                .getQiNiuYunToken()
                .map(new ResponseFunc2())
                .subscribeOn(rx.schedulers.Schedulers.io())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread());
    }
}
