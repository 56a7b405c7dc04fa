/*
 * Supplies the single model call of IdentityConfirmYesOrNotContract: loading passenger info from
 * CommonService.getPassengerInfo. The reply is mapped with ResponseFunc, the request runs on the
 * io scheduler, and the result is delivered on the Android main thread.
 */
package com.evterel.personal.model;

import android.content.Context;

import com.evterel.common.CommonService;
import com.evterel.component.AppConstants;
import com.evterel.component.entity.PassengerInfoResult;
import com.evterel.component.network.ResponseFunc;
import com.evterel.component.network.RetrofitClient;
import com.evterel.personal.contract.IdentityConfirmYesOrNotContract;

import rx.Observable;

/**
 * @ClassName: IdentityConfirmYesOrNotRepository
 */

public class IdentityConfirmYesOrNotRepository implements IdentityConfirmYesOrNotContract.IdentityConfirmModel {


    public IdentityConfirmYesOrNotRepository(Context context) {

    }

    @Override
    public Observable<PassengerInfoResult> getPassengerInfo(long passengerId) {
        // This chain is the same as getPassengerInfo in IdentityConfirmRepository,
        // PassengerInfoRepository and UploadPassengerInfoRepository.
        return RetrofitClient.getInstance().createService(AppConstants.baseUrl, CommonService.class)
                .getPassengerInfo(passengerId)
                .map(new ResponseFunc())
                .subscribeOn(rx.schedulers.Schedulers.io())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread());
    }
}
