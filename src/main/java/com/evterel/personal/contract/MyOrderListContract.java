/*
 * Pages the order list by boxed pageNo and pageSize without a passenger id; the View shows the
 * MyOrderResult or gets an int code through showErr.
 */
package com.evterel.personal.contract;

import com.evterel.component.rxmvp.RxManager;
import com.evterel.personal.entity.MyOrderResult;

import rx.Observable;

public interface MyOrderListContract {

    interface Model{

        Observable<MyOrderResult> getOrderList(Integer pageNo, Integer pageSize);

    }

    interface View{

        void showOrderList(MyOrderResult myOrderResult);

        RxManager getRxManager();

        void showErr(int code);
    }

    interface Presenter{

        void getOrderList(Integer pageNo, Integer pageSize);
    }
}
