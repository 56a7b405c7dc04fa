/*
 * Loads passenger info and the unread notice count for the view. Each fetched PassengerInfoResult
 * is also serialized to JSON with Gson and stored under "userInfo" through XApp's editor,
 * replacing the stored copy on every success. UploadPassengerInfoPresenter writes the same key in
 * the same shape.
 */
package com.evterel.personal.presenter;

import android.content.Context;

import com.evterel.common.entity.NoticeNumberResult;
import com.evterel.component.app.XApp;
import com.evterel.component.entity.PassengerInfoResult;
import com.evterel.component.network.ApiSubscriber;
import com.evterel.component.network.NoErrSubscriberListener;
import com.evterel.personal.contract.GetPassengerInfoContract;
import com.evterel.personal.model.PassengerInfoRepository;
import com.google.gson.Gson;

public class PassengerInfoPresenter implements GetPassengerInfoContract.Presenter {

    private GetPassengerInfoContract.View view;
    private Context context;
    private PassengerInfoRepository model;

    public PassengerInfoPresenter(Context context, GetPassengerInfoContract.View view) {
        this.view = view;
        this.context = context;
        model = new PassengerInfoRepository(context);
    }

    @Override
    public void getPassengerInfo(long passengerId) {
        view.getRxManager().add(model.getPassengerInfo(passengerId)
                .subscribe(new ApiSubscriber(context, false, true, new NoErrSubscriberListener<PassengerInfoResult>() {
                    @Override
                    public void onNext(PassengerInfoResult data) {
                        // The cache write happens before the view is notified, so the stored copy
                        // is current when showPassengerInfo runs. The whole result object is what
                        // gets stored.
                        XApp.getEditor().putString("userInfo", new Gson().toJson(data)).apply();
                        view.showPassengerInfo(data);
                    }
                })));
    }

    @Override
    public void unreadMsgNum() {
        view.getRxManager().add(model.unreadMsgNum()
                .subscribe(new ApiSubscriber(context, false, true, new NoErrSubscriberListener<NoticeNumberResult>() {
                    @Override
                    public void onNext(NoticeNumberResult data) {
                        // Only the data field of NoticeNumberResult reaches the view.
                        view.showMsgNum(data.data);
                    }
                })));
    }
}
