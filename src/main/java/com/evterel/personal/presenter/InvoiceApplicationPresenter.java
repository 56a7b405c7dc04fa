/*
 * Submits an invoice application for a set of orders by handing every field to
 * InvoiceApplicationRepository, then tells the view when a response arrives. The subscription goes
 * to the view's RxManager, and nothing is kept between calls.
 */
package com.evterel.personal.presenter;

import android.content.Context;

import com.evterel.component.network.ApiSubscriber;
import com.evterel.component.network.NoErrSubscriberListener;
import com.evterel.personal.contract.InvoiceApplicationContract;
import com.evterel.personal.model.InvoiceApplicationRepository;

public class InvoiceApplicationPresenter implements InvoiceApplicationContract.Presenter {

    private InvoiceApplicationContract.View view;
    private InvoiceApplicationRepository model;
    private Context context;

    public InvoiceApplicationPresenter(Context mContext, InvoiceApplicationContract.View view) {
        this.view = view;
        this.context = mContext;
        model = new InvoiceApplicationRepository(mContext);
    }

    @Override
    public void invoiceApplication(String orderIds, String name, int orderCategory, String orderTotal, String orderStartTime,
                                   String orderAddress, long businessId, String orderEndTime, String dateYearMonth,
                                   String shijishouru, String tianshu, String zongcishu, String kaipiao) {

        // Arguments pass through in the declared order, including shijishouru, tianshu, zongcishu
        // and kaipiao. The Object reply is ignored, so any value reaching onNext counts as
        // success. Failures get no callback here.
        view.getRxManager().add(model.invoiceApplication(orderIds, name, orderCategory, orderTotal,
                orderStartTime, orderAddress, businessId, orderEndTime, dateYearMonth, shijishouru, tianshu, zongcishu, kaipiao)
                .subscribe(new ApiSubscriber(context, true, true, new NoErrSubscriberListener<Object>() {
                    @Override
                    public void onNext(Object object) {
                        view.invoiceApplicationSuc();
                    }
                })));
    }
}
