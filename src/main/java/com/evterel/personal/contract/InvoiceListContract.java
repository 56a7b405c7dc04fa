/*
 * Pages an invoice list by a String id and boxed pageNo and pageSize; the View gets the whole
 * InvoiceListResult or a bare requestFailed call without detail.
 */
package com.evterel.personal.contract;

import com.evterel.component.rxmvp.RxManager;
import com.evterel.personal.entity.InvoiceListResult;

import rx.Observable;

public interface InvoiceListContract {

    interface Model {

        Observable<InvoiceListResult> getInvoiceList(String id,Integer pageNo,Integer pageSize);
    }

    interface View {

        void showInvoiceList(InvoiceListResult invoiceListResult);

        void requestFailed();

        RxManager getRxManager();
    }

    interface Presenter {

        void getInvoiceList(String id,Integer pageNo,Integer pageSize);
    }
}
