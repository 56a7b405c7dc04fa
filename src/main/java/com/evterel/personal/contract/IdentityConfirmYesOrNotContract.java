/*
 * A reduced identity contract whose Model, extending BaseModel, only fetches passenger info by id;
 * the Presenter forwards that id and the View shows the result.
 */
package com.evterel.personal.contract;

import com.evterel.component.entity.PassengerInfoResult;
import com.evterel.component.rxmvp.BaseModel;
import com.evterel.component.rxmvp.RxManager;

import rx.Observable;

public interface IdentityConfirmYesOrNotContract {

    interface IdentityConfirmModel extends BaseModel {

        Observable<PassengerInfoResult> getPassengerInfo(long id);
    }

    interface IdentityConfirmPresenter {

        void getPassengerInfo(long id);
    }

    interface IdentityConfirmView {

        RxManager getManager();

        void showPassengerInfo(PassengerInfoResult result);
    }
}
