/*
 * Loads one page of invoiceable orders for InvoiceListContract, filtered by service type, by
 * calling PersenalService.invoiceOrders. The reply is mapped with ResponseFunc2 on the io
 * scheduler and delivered on the Android main thread.
 */
package com.evterel.personal.model;

import android.content.Context;

import com.evterel.component.AppConstants;
import com.evterel.component.network.ResponseFunc2;
import com.evterel.component.network.RetrofitClient;
import com.evterel.personal.PersenalService;
import com.evterel.personal.contract.InvoiceListContract;
import com.evterel.personal.entity.InvoiceListResult;

import rx.Observable;

/**
 * @ClassName: InvoiceListRepository
 */

public class InvoiceListRepository implements InvoiceListContract.Model {


    public InvoiceListRepository(Context context) {

    }

    @Override
    public Observable<InvoiceListResult> getInvoiceList(String serviceType,
                                                        Integer page,
                                                        Integer size) {

        // All three values are boxed query parameters, so a null serviceType, page or size is left
        // out of the URL. For example, (null, 1, 20) sends only page=1 and size=20.
        return RetrofitClient.getInstance().createService(AppConstants.baseUrl, PersenalService.class)
                .invoiceOrders(serviceType, page, size)
                .map(new ResponseFunc2())
                .subscribeOn(rx.schedulers.Schedulers.io())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread());
    }
}
