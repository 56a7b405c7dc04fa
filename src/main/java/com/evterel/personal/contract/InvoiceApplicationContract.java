/*
 * Declares an invoice application: the Presenter takes thirteen positional fields, the Model
 * submits them and returns an Observable of Object, and the View is only told of success.
 */
package com.evterel.personal.contract;

import com.evterel.component.rxmvp.RxManager;

import rx.Observable;

public interface InvoiceApplicationContract {

    interface Model{

        /**
         * Same parameter order as the Presenter; eleven of the thirteen are Strings, so swapped
         * arguments still compile, and both signatures must change together.
         */
        Observable<Object> invoiceApplication(String title,String taxNo,int category,String receiverEmail,String receiverPhone,String receiverAddr,long passengerId,
                                                      String bankName,String bankAccount,String companyPhone,String companyAddr,String openingInfo,String voiceItem);
    }

    interface Presenter{

        void invoiceApplication(String title, String taxNo, int category, String receiverEmail, String receiverPhone, String receiverAddr
                , long passengerId, String bankName, String bankAccount, String companyPhone, String companyAddr, String openingInfo,String voiceItem);
    }

    interface View{

        void invoiceApplicationSuc();

        RxManager getRxManager();
    }
}
