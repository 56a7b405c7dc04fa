/*
 * Fetches a QiNiuYun token and reloads passenger info for the view. The reloaded info is cached as
 * Gson JSON under "userInfo" through XApp's editor before the view sees it, matching
 * PassengerInfoPresenter so both leave the same stored shape. The two calls are independent and
 * keep no state here.
 */
package com.evterel.personal.presenter;

import android.content.Context;

import com.evterel.component.app.XApp;
import com.evterel.component.entity.PassengerInfoResult;
import com.evterel.component.network.ApiSubscriber;
import com.evterel.component.network.NoErrSubscriberListener;
import com.evterel.personal.contract.UploadPassengerInfoContract;
import com.evterel.personal.entity.QiNiuYunTokenResult;
import com.evterel.personal.model.UploadPassengerInfoRepository;
import com.google.gson.Gson;

public class UploadPassengerInfoPresenter implements UploadPassengerInfoContract.Presenter {

    private UploadPassengerInfoContract.View view;
    private Context context;
    private UploadPassengerInfoRepository model;

    public UploadPassengerInfoPresenter(Context context, UploadPassengerInfoContract.View view) {
        this.view = view;
        this.context = context;
        model = new UploadPassengerInfoRepository(context);
    }

    @Override
    public void getQiNiuToken() {
        // The token call passes false, false to ApiSubscriber, while the profile reload passes
        // true, true. A failure in either is not reported to the view, since
        // NoErrSubscriberListener has no onError.
        view.getRxManager().add(model.getQiNiuToken()
                .subscribe(new ApiSubscriber(context, false, false, new NoErrSubscriberListener<QiNiuYunTokenResult>() {
                    @Override
                    public void onNext(QiNiuYunTokenResult data) {
                        view.getTokenSuccess(data);
                    }
                })));
    }

    @Override
    public void getPassengerInfo(long id) {
        view.getRxManager().add(model.getPassengerInfo(id)
                .subscribe(new ApiSubscriber(context, true, true, new NoErrSubscriberListener<PassengerInfoResult>() {
                    @Override
                    public void onNext(PassengerInfoResult data) {
                        // Writing before notifying means any read of "userInfo" triggered by
                        // showPassengerInfo sees this result.
                        XApp.getEditor().putString("userInfo", new Gson().toJson(data)).apply();
                        view.showPassengerInfo(data);
                    }
                })));
    }
}
