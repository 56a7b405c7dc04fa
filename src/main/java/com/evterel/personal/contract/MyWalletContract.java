/*
 * Loads a passenger balance by id; the Model yields MyMoneyBeanResult but the View takes a
 * MyMoneyBean, so the Presenter must hand over the bean.
 */
package com.evterel.personal.contract;

import com.evterel.component.rxmvp.RxManager;
import com.evterel.personal.entity.MyMoneyBean;
import com.evterel.personal.entity.MyMoneyBeanResult;

import rx.Observable;

public interface MyWalletContract {

    interface Model{

        Observable<MyMoneyBeanResult> getPassengerMoney(long id);

    }

    interface View{

        void showPassengerMoney(MyMoneyBean myMoneyBean);

        RxManager getRxManager();
    }

    interface Presenter{

        void getPassengerMoney(long id);

    }
}
