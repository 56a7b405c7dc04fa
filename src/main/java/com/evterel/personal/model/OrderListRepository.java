/*
 * Loads one page of the passenger's orders for MyOrderListContract through
 * PersenalService.getOrders. It is the counterpart of CancelOrderListRepository and differs only
 * in the endpoint.
 */
package com.evterel.personal.model;

import android.content.Context;

import com.evterel.component.AppConstants;
import com.evterel.component.network.ResponseFunc2;
import com.evterel.component.network.RetrofitClient;
import com.evterel.personal.PersenalService;
import com.evterel.personal.contract.MyOrderListContract;
import com.evterel.personal.entity.MyOrderResult;

import rx.Observable;

/**
 * @ClassName: OrderListRepository
 */

public class OrderListRepository implements MyOrderListContract.Model {


    public OrderListRepository(Context context) {

    }

    @Override
    public Observable<MyOrderResult> getOrderList(Integer page,
                                                  Integer size) {

        // A null page or size is omitted from the query. The request starts only on subscription,
        // runs on the io scheduler, and delivers its result on the Android main thread.
        return RetrofitClient.getInstance().createService(AppConstants.baseUrl, PersenalService.class)
                .getOrders(page, size)
                .map(new ResponseFunc2())
                .subscribeOn(rx.schedulers.Schedulers.io())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread());
    }
}
