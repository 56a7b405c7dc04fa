/*
 * Each emitted order id first triggers a refresh of the intercity order count, then opens the
 * activity's pay dialog with that id and the current budget fee.
 */
package com.quanora.cityline.activity;

import com.evterel.component.network.NoErrSubscriberListener;
import com.evterel.component.utils.RequestUtil;

/**
 * 刷新城际订单数量并弹出支付框
 */
class CreatePayListener implements NoErrSubscriberListener<Long> {

  final CreateActivity activity;

  CreatePayListener(CreateActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onNext(Long id) {

    RequestUtil.requestCityCount();

    activity.showPayDialog(id, activity.budget.budgetFee);
  }
}
