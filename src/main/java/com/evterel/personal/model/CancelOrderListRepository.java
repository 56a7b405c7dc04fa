/*
 * Supplies the cancelled-order page for MyOrderListContract through
 * PersenalService.getCancelOrders. It shares the MyOrderResult type and the Model interface with
 * OrderListRepository, so either class can stand behind the same contract.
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
 * @ClassName: CancelOrderListRepository
 */

public class CancelOrderListRepository implements MyOrderListContract.Model {


    public CancelOrderListRepository(Context context) {

    }

    @Override
    public Observable<MyOrderResult> getOrderList(Integer page,
                                                  Integer size) {

        // RetrofitClient is asked for the service on every call. The Observable is cold, so the
        // request goes out on the io scheduler only when it is subscribed, and the mapped result
        // arrives on the Android main thread.
        return RetrofitClient.getInstance().createService(AppConstants.baseUrl, PersenalService.class)
                .getCancelOrders(page, size)
                .map(new ResponseFunc2())
                .subscribeOn(rx.schedulers.Schedulers.io())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread());
    }
}
