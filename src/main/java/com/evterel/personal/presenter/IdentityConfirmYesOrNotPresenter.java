/*
 * Loads a passenger's info through IdentityConfirmYesOrNotRepository and passes it to the view,
 * registering the subscription with the view's manager. It only reads; there is no submission
 * path.
 */
package com.evterel.personal.presenter;

import android.content.Context;

import com.evterel.component.entity.PassengerInfoResult;
import com.evterel.component.network.ApiSubscriber;
import com.evterel.component.network.NoErrSubscriberListener;
import com.evterel.personal.contract.IdentityConfirmYesOrNotContract;
import com.evterel.personal.model.IdentityConfirmYesOrNotRepository;

public class IdentityConfirmYesOrNotPresenter implements IdentityConfirmYesOrNotContract.IdentityConfirmPresenter {

    private IdentityConfirmYesOrNotContract.IdentityConfirmView view;
    private IdentityConfirmYesOrNotContract.IdentityConfirmModel model;
    private Context context;

    public IdentityConfirmYesOrNotPresenter(IdentityConfirmYesOrNotContract.IdentityConfirmView view, Context context) {
        this.view = view;
        this.context = context;
        model = new IdentityConfirmYesOrNotRepository(context);
    }

    @Override
    public void getPassengerInfo(long passengerId) {
        // Unlike the same call in IdentityConfirmPresenter, this passes false, false to
        // ApiSubscriber. A failed request never reaches the view, because NoErrSubscriberListener
        // has no error callback.
        view.getManager().add(model.getPassengerInfo(passengerId)
                .subscribe(new ApiSubscriber(context, false, false, new NoErrSubscriberListener<PassengerInfoResult>() {
                    @Override
                    public void onNext(PassengerInfoResult data) {
                        view.showPassengerInfo(data);
                    }
                })));
    }
}
