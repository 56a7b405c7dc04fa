/*
 * Declares the roles for fetching a QiNiuYunTokenResult and passenger info by id, both delivered
 * to the View. The View also has uploadHeadPhotoSuc, which no Presenter or Model method in this
 * contract pairs with, so its caller lies outside these interfaces.
 */
package com.evterel.personal.contract;

import com.evterel.component.entity.PassengerInfoResult;
import com.evterel.component.rxmvp.RxManager;
import com.evterel.personal.entity.QiNiuYunTokenResult;

import rx.Observable;

public interface UploadPassengerInfoContract {

    interface Model{

        Observable<QiNiuYunTokenResult> getQiNiuToken();

        Observable<PassengerInfoResult> getPassengerInfo(long passengerId);
    }

    interface View{

        void getTokenSuccess(QiNiuYunTokenResult qiNiuYunTokenResult);

        void showPassengerInfo(PassengerInfoResult result);

        void uploadHeadPhotoSuc();

        RxManager getRxManager();
    }

    interface Presenter{

        void getQiNiuToken();

        void getPassengerInfo(long id);
    }
}
