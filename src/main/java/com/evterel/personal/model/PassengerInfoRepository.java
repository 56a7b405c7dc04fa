/*
 * Serves GetPassengerInfoContract with two unrelated reads from CommonService: the passenger's
 * profile and the count of unread messages. Each read runs on the io scheduler and is delivered on
 * the Android main thread.
 */
package com.evterel.personal.model;

import android.content.Context;

import com.evterel.common.CommonService;
import com.evterel.common.entity.NoticeNumberResult;
import com.evterel.component.AppConstants;
import com.evterel.component.entity.PassengerInfoResult;
import com.evterel.component.network.ResponseFunc;
import com.evterel.component.network.RetrofitClient;
import com.evterel.personal.contract.GetPassengerInfoContract;

import rx.Observable;

/**
 * @ClassName: PassengerInfoRepository
 */

public class PassengerInfoRepository implements GetPassengerInfoContract.Model {


    public PassengerInfoRepository(Context context) {

    }


    @Override
    public Observable<PassengerInfoResult> getPassengerInfo(long passengerId) {
        // The profile reply is mapped with ResponseFunc before it reaches the subscriber.
        return RetrofitClient.getInstance().createService(AppConstants.baseUrl, CommonService.class)
                .getPassengerInfo(passengerId)
                .map(new ResponseFunc())
                .subscribeOn(rx.schedulers.Schedulers.io())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread());
    }

    @Override
    public Observable<NoticeNumberResult> unreadMsgNum() {
        // No mapping step is applied here, so subscribers receive the NoticeNumberResult exactly
        // as CommonService.unreadMsgNum emits it.
        return RetrofitClient.getInstance().createService(AppConstants.baseUrl, CommonService.class)
                .unreadMsgNum()
                .subscribeOn(rx.schedulers.Schedulers.io())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread());
    }


}
