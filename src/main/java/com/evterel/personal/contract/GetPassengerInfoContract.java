/*
 * Declares the roles for loading a passenger profile by id and an unread-message count; the View
 * gets the whole PassengerInfoResult but only an int for the count.
 */
package com.evterel.personal.contract;

import com.evterel.common.entity.NoticeNumberResult;
import com.evterel.component.entity.PassengerInfoResult;
import com.evterel.component.rxmvp.RxManager;

import rx.Observable;

public interface GetPassengerInfoContract {

    interface Model{

        Observable<PassengerInfoResult> getPassengerInfo(long id);

        Observable<NoticeNumberResult> unreadMsgNum();
    }

    interface View{

        RxManager getRxManager();

        void showPassengerInfo(PassengerInfoResult passengerInfoResult);

        /**
         * The Model yields a NoticeNumberResult, so whatever implements the Presenter has to turn
         * it into this int.
         */
        void showMsgNum(int num);
    }

    interface Presenter{

        void getPassengerInfo(long id);

        void unreadMsgNum();
    }
}
