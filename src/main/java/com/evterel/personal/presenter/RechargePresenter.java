/*
 * Backs the recharge screen with two independent requests: the passenger's current balance and the
 * recharge configuration. Either can run first. Each registers its subscription with the view's
 * RxManager and reports only success.
 */
package com.evterel.personal.presenter;

import android.content.Context;

import com.evterel.component.network.ApiSubscriber;
import com.evterel.component.network.NoErrSubscriberListener;
import com.evterel.personal.contract.RechargeContract;
import com.evterel.personal.entity.MyMoneyBeanResult;
import com.evterel.personal.entity.RechargeConfig;
import com.evterel.personal.model.RechargeRepository;

public class RechargePresenter implements RechargeContract.Presenter {

    private RechargeContract.View view;
    private Context context;
    private RechargeRepository model;

    public RechargePresenter(Context mContext, RechargeContract.View view) {
        this.view = view;
        this.context = mContext;
        model = new RechargeRepository(mContext);
    }

    @Override
    public void getPassengerMoney(long processId) {
        // The parameter is named processId but goes straight to getPassengerMoney as the id. As in
        // MyWalletPresenter, only myMoneyBeanResult.data reaches the view. This call passes true,
        // true to ApiSubscriber, unlike the wallet's false, true.
        view.getRxManager().add(model.getPassengerMoney(processId)
                .subscribe(new ApiSubscriber(context, true, true, new NoErrSubscriberListener<MyMoneyBeanResult>() {
                    @Override
                    public void onNext(MyMoneyBeanResult myMoneyBeanResult) {
                        view.showPassengerMoney(myMoneyBeanResult.data);
                    }
                })));

    }

    @Override
    public void rechargeConfigure() {
        view.getRxManager().add(model.rechargeConfigure()
                .subscribe(new ApiSubscriber(context, true, true, new NoErrSubscriberListener<RechargeConfig>() {
                    @Override
                    public void onNext(RechargeConfig rechargeConfig) {
                        // The whole RechargeConfig is passed on unchanged.
                        view.showPaySet(rechargeConfig);
                    }
                })));
    }
}
