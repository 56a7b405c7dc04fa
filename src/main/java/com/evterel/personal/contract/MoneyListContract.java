/*
 * Fetches the passenger's money without arguments; the Model yields Object and showPassengerMoney
 * takes no data.
 */
package com.evterel.personal.contract;

import com.evterel.component.rxmvp.RxManager;

import rx.Observable;

public interface MoneyListContract {

    interface Model{
        Observable<Object> getPassengerMoney();
    }

    interface Presenter{
        void getPassengerMoney();
    }

    interface View{
        void showPassengerMoney();

        RxManager getRxManager();
    }
}
