/*
 * Defines the identity-confirmation roles: the Model extends BaseModel and returns Observables for
 * a QiNiuYunTokenResult, passenger info by id, a registration of name, id number and two picture
 * strings, and a confirmation check. The Presenter mirrors those four calls and adds choosing and
 * taking pictures with a maximum count and a request code. The View hears of the token, the
 * passenger info, success and identity info.
 */
package com.evterel.personal.contract;

import com.evterel.component.entity.PassengerInfoResult;
import com.evterel.component.rxmvp.BaseModel;
import com.evterel.component.rxmvp.RxManager;
import com.evterel.personal.entity.QiNiuYunTokenResult;

import rx.Observable;

public interface IdentityConfirmContract {

    interface IdentityConfirmModel extends BaseModel{

        Observable<QiNiuYunTokenResult> getQiNiuToken();

        Observable<PassengerInfoResult> getPassengerInfo(long id);

        Observable<Object> registration(long id,String name,String idNumber,String picOne,String picTwo);

        Observable<Object> isConfirmed();
    }

    interface IdentityConfirmPresenter {

        void getQiNiuToken();

        void getPassengerInfo(long id);

        void registration(long id,String name,String idNumber,String picOne,String picTwo);

        void isConfirmed();

        void chooseAPic(int maxNum, int requestCode);

        void takeAPicture(int maxNum, int requestCode);
    }

    interface IdentityConfirmView {

        void getTokenSuccess(QiNiuYunTokenResult qiNiuYunTokenResult);

        void showPassengerInfo(PassengerInfoResult result);

        void identityConfirmSuccess();

        void showIdentityInfo();

        /**
         * Named getManager here, while most other Views in this package use getRxManager.
         */
        RxManager getManager();
    }
}
