/*
 * Submits an invoice request for InvoiceApplicationContract by forwarding all thirteen values
 * unchanged to PersenalService.invoiceSave, which form-encodes them into a POST body. The reply is
 * mapped with ResponseFunc on the io scheduler and delivered on the Android main thread.
 */
package com.evterel.personal.model;

import android.content.Context;

import com.evterel.component.AppConstants;
import com.evterel.component.network.ResponseFunc;
import com.evterel.component.network.RetrofitClient;
import com.evterel.personal.PersenalService;
import com.evterel.personal.contract.InvoiceApplicationContract;

import rx.Observable;

/**
 * @ClassName: InvoiceApplicationRepository
 */

public class InvoiceApplicationRepository implements InvoiceApplicationContract.Model {


    public InvoiceApplicationRepository(Context context) {

    }

    /**
     * The parameters match invoiceSave one for one and in the same order. With eleven String
     * parameters, swapping two of them still compiles and sends the values under the wrong form
     * keys.
     */
    @Override
    public Observable<Object> invoiceApplication(String invoiceRise,
                                                 String email,
                                                 int invoiceType,
                                                 String dutyParagraph,
                                                 String orderIds,
                                                 String remark,
                                                 long passengerId,
                                                 String passengerRealName,
                                                 String passengerCardNo,
                                                 String buyerPhone,
                                                 String buyerAddress,
                                                 String buyerBankAccount,
                                                 String buyerBankName) {
        // A null String is left out of the form body, while invoiceType and passengerId are
        // primitives and are always sent. For example, passing dutyParagraph as null sends no
        // dutyParagraph field at all.
        return RetrofitClient.getInstance().createService(AppConstants.baseUrl, PersenalService.class)
                .invoiceSave(invoiceRise,
                        email,
                        invoiceType,
                        dutyParagraph,
                        orderIds,
                        remark,
                        passengerId,
                        passengerRealName,
                        passengerCardNo,
                        buyerPhone,
                        buyerAddress,
                        buyerBankAccount,
                        buyerBankName)
                .map(new ResponseFunc())
                .subscribeOn(rx.schedulers.Schedulers.io())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread());
    }
}
