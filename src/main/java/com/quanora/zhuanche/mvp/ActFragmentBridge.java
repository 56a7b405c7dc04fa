/*
 * A stateless set of callbacks that a child panel invokes on its parent. They cover picking a
 * coupon, a place or a booking time, creating or cancelling an order, refreshing the location and
 * querying a price. createOrder receives every order value as an argument, so the parent needs no
 * panel state to build the request.
 */
package com.quanora.zhuanche.mvp;

import android.content.Context;

/**
 * How the child panels of ZhuancheFragment reach their parent.
 */
public interface ActFragmentBridge {

    void choseCoupon();

    /**
     * @param actType 0 start, 1 end; also the request code
     */
    void toChosePlace(int actType);

    void choseBookTime();

    /**
     * @param bookTimeSec booking time in epoch seconds
     */
    void createOrder(long bookTimeSec, Double budgetFee, boolean prepayment, long businessId,
                     long companyId, long modelId, String passengerName, String passengerPhone,
                     int isTaxiNormal);

    void cancelOrder();

    void locRefresh();

    void queryPrice(Long businessId, Long companyId, Long modelId);

    /**
     * Opens the pay sheet.
     */
    void showDialog(Context context);

    /**
     * Asks the server to dispatch the order again.
     */
    void waitAcepte();
}
