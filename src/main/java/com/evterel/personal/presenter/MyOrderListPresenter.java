/*
 * Loads one page of orders and passes either the result or the error code to the view. The
 * subscription is handed to the view's RxManager.
 */
package com.evterel.personal.presenter;

import android.content.Context;

import com.evterel.component.network.ApiSubscriber;
import com.evterel.component.network.HaveErrSubscriberListener;
import com.evterel.personal.contract.MyOrderListContract;
import com.evterel.personal.entity.MyOrderResult;
import com.evterel.personal.model.OrderListRepository;

public class MyOrderListPresenter implements MyOrderListContract.Presenter {

    private MyOrderListContract.View view;
    private Context context;
    private OrderListRepository model;

    public MyOrderListPresenter(Context mContext, MyOrderListContract.View view) {
        this.view = view;
        this.context = mContext;
        model = new OrderListRepository(mContext);
    }

    @Override
    public void getOrderList(Integer page, Integer pageSize) {
        // Unlike the invoice list's requestFailed, showErr receives the integer code, so the view
        // can branch on it. The flags here are false, true.
        view.getRxManager().add(model.getOrderList(page, pageSize).subscribe(new ApiSubscriber(context, false, true, new HaveErrSubscriberListener<MyOrderResult>() {
            @Override
            public void onNext(MyOrderResult data) {
                view.showOrderList(data);
            }

            @Override
            public void onError(int code) {
                view.showErr(code);
            }
        })));
    }
}
