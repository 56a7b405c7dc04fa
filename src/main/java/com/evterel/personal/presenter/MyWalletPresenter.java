/*
 * Fetches a passenger's balance from WalletRepository and shows it.
 */
package com.evterel.personal.presenter;

import android.content.Context;

import com.evterel.personal.contract.MyWalletContract;
import com.evterel.component.network.ApiSubscriber;
import com.evterel.personal.model.WalletRepository;
import com.evterel.personal.entity.MyMoneyBeanResult;

public class MyWalletPresenter implements MyWalletContract.Presenter {
    private MyWalletContract.View view;
    private WalletRepository model;
    private Context context;

    public MyWalletPresenter(Context mContext, MyWalletContract.View view) {
        this.view = view;
        this.context = mContext;
        model = new WalletRepository(mContext);
    }

    @Override
    public void getPassengerMoney(long passengerId) {
        // The listener is a lambda that unwraps the data field before calling the view, so
        // showPassengerMoney receives the payload, not the MyMoneyBeanResult wrapper. No error
        // path is supplied.
        view.getRxManager().add(model.getPassengerMoney(passengerId)
                .subscribe(new ApiSubscriber<MyMoneyBeanResult>(context, false, true, myMoneyBeanResult -> view.showPassengerMoney(myMoneyBeanResult.data))));
    }

}
