/*
 * Backs the identity-confirmation model with four independent requests: submitting real-name data,
 * reading passenger info, getting a cloud-storage upload token and reading the face-recognition
 * state. Each request builds its service from RetrofitClient with AppConstants.baseUrl and maps
 * the reply. Each runs on the io scheduler and delivers its result on the Android main thread. No
 * state is kept between calls.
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
import com.evterel.personal.contract.IdentityConfirmContract;
import com.evterel.personal.entity.QiNiuYunTokenResult;

import rx.Observable;

/**
 * @ClassName: IdentityConfirmRepository
 */

public class IdentityConfirmRepository implements IdentityConfirmContract.IdentityConfirmModel {


    public IdentityConfirmRepository(Context context) {

    }

    @Override
    public Observable<Object> registration(long passengerId, String name, String idCard, String idCardFrontUrl, String idCardBackUrl) {
        // The id-card image values are forwarded exactly as given; PersenalService describes these
        // two values as cloud-storage keys.
        return RetrofitClient.getInstance().createService(AppConstants.baseUrl, PersenalService.class)
                .realNameRegistration(passengerId, name, idCard, idCardFrontUrl, idCardBackUrl)
                .map(new ResponseFunc2())
                .subscribeOn(rx.schedulers.Schedulers.io())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread());
    }

    @Override
    public Observable<PassengerInfoResult> getPassengerInfo(long passengerId) {
        // Unlike the other three calls, this one goes to CommonService and maps the reply with
        // ResponseFunc rather than ResponseFunc2.
        return RetrofitClient.getInstance().createService(AppConstants.baseUrl, CommonService.class)
                .getPassengerInfo(passengerId)
                .map(new ResponseFunc())
                .subscribeOn(rx.schedulers.Schedulers.io())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread());
    }

    @Override
    public Observable<QiNiuYunTokenResult> getQiNiuToken() {
        // The identical request chain appears in UploadPassengerInfoRepository.getQiNiuToken.
        return RetrofitClient.getInstance().createService(
                AppConstants.baseUrl,
                PersenalService.class
        )
                .getQiNiuYunToken()
                .map(new ResponseFunc2())
                .subscribeOn(rx.schedulers.Schedulers.io())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread());
    }


    @Override
    public Observable<Object> isConfirmed() {
        // Reads the face-recognition state through PersenalService.faceState. The FaceAuthResult
        // reply passes through ResponseFunc2 and is exposed to callers only as Object.
        return RetrofitClient.getInstance().createService(AppConstants.baseUrl, PersenalService.class)
                .faceState()
                .map(new ResponseFunc2())
                .subscribeOn(rx.schedulers.Schedulers.io())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread());
    }
}
