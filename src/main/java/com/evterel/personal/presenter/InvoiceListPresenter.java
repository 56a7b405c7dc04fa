/*
 * Requests one page of invoices for a business ID and routes the outcome to the view: a result
 * goes to showInvoiceList, and an error goes to requestFailed. The model is held by its contract
 * interface and built as InvoiceListRepository.
 */
package com.evterel.personal.presenter;

import android.content.Context;

import com.evterel.component.network.ApiSubscriber;
import com.evterel.component.network.HaveErrSubscriberListener;
import com.evterel.personal.contract.InvoiceListContract;
import com.evterel.personal.entity.InvoiceListResult;
import com.evterel.personal.model.InvoiceListRepository;

public class InvoiceListPresenter implements InvoiceListContract.Presenter {

    private InvoiceListContract.View view;
    private InvoiceListContract.Model model;
    private Context context;

    public InvoiceListPresenter(Context context, InvoiceListContract.View view) {
        this.view = view;
        this.context = context;
        this.model = new InvoiceListRepository(context);
    }

    @Override
    public void getInvoiceList(String businessID, Integer page, Integer pageSize) {
        // page and pageSize are boxed Integers passed on as they are, so a null is not caught
        // here. The error code is dropped, and requestFailed gets no detail.
        view.getRxManager().add(model.getInvoiceList(businessID, page, pageSize).subscribe(new ApiSubscriber
                (context, false, false, new HaveErrSubscriberListener<InvoiceListResult>() {
                    @Override
                    public void onNext(InvoiceListResult data) {
                        view.showInvoiceList(data);
                    }

                    @Override
                    public void onError(int code) {
                        view.requestFailed();
                    }
                })));
    }
}
