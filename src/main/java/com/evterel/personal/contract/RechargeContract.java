/*
 * Pairs two loads for a recharge screen: the balance by passenger id, given to the View as a
 * MyMoneyBean rather than the Model's MyMoneyBeanResult, and a RechargeConfig passed to
 * showPaySet.
 */
package com.evterel.personal.contract;

import com.evterel.component.rxmvp.RxManager;
import com.evterel.personal.entity.MyMoneyBean;
import com.evterel.personal.entity.MyMoneyBeanResult;
import com.evterel.personal.entity.RechargeConfig;

import rx.Observable;

public interface RechargeContract {

    interface Model{
        Observable<MyMoneyBeanResult> getPassengerMoney(long id);

        /**
         * Needs no id, unlike getPassengerMoney.
         */
        Observable<RechargeConfig> rechargeConfigure();
    }

    interface View{
        void showPassengerMoney(MyMoneyBean myMoneyBean);

        void showPaySet(RechargeConfig config);

        RxManager getRxManager();
    }

    interface Presenter{
        void getPassengerMoney(long id);

        void rechargeConfigure();
    }
}
