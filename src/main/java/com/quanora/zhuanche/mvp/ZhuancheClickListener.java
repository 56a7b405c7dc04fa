/*
 * Click listener that passes a fixed set of order-pricing values, plus the clicked view, to
 * ZhuancheFragmentPriceActions.onPriceDetailClick. The values are captured once in the
 * constructor, so later changes to the source order are not seen. A new listener must be built to
 * pass new values.
 */
package com.quanora.zhuanche.mvp;

import android.view.View;

public final class ZhuancheClickListener implements View.OnClickListener {
    private final ZhuancheFragment.ZhuancheFragmentActions.ZhuancheFragmentPriceActions listener;
    private final long orderId;
    /**
     * Boxed, so a null distance is carried through to the callback unchanged.
     */
    private final Double distance;
    private final long companyId;
    private final long driverId;
    private final long vehicleTypeId;
    private final long serviceTypeId;
    private final String startAddress;
    private final String endAddress;
    private final String remark;
    private final boolean isBook;
    private final int payType;

    public ZhuancheClickListener(
            ZhuancheFragment.ZhuancheFragmentActions.ZhuancheFragmentPriceActions listener,
            long orderId,
            Double distance,
            long companyId,
            long driverId,
            long vehicleTypeId,
            long serviceTypeId,
            String startAddress,
            String endAddress,
            String remark,
            boolean isBook, int payType) {
        this.listener = listener;
        this.orderId = orderId;
        this.distance = distance;
        this.companyId = companyId;
        this.driverId = driverId;
        this.vehicleTypeId = vehicleTypeId;
        this.serviceTypeId = serviceTypeId;
        this.startAddress = startAddress;
        this.endAddress = endAddress;
        this.remark = remark;
        this.isBook = isBook;
        this.payType = payType;
    }

    /**
     * The argument order matches the constructor's, with the clicked view added last. The class
     * and this method are final, so this mapping cannot be overridden.
     */
    @Override
    public final void onClick(View view) {
        this.listener.onPriceDetailClick(this.orderId,
                this.distance,
                this.companyId,
                this.driverId,
                this.vehicleTypeId,
                this.serviceTypeId,
                this.startAddress,
                this.endAddress,
                this.remark,
                this.isBook,
                this.payType,
                view);
    }
}
