/*
 * Turns a MsgDialog confirm click, which carries no arguments, into a
 * ZhuancheFragmentActions.onDialogConfirm call using order values fixed at construction. The
 * arguments keep the constructor's order, with isBook third, unlike ZhuancheClickListener, where
 * isBook comes near the end.
 */
package com.quanora.zhuanche.mvp;

import com.evterel.component.widget.MsgDialog;

public final class ZhuancheDialogClickListener implements MsgDialog.OnClickListener {
    private final ZhuancheFragment.ZhuancheFragmentActions listener;
    private final long orderId;
    /**
     * Boxed, so a null distance passes through unchanged.
     */
    private final Double distance;
    private final boolean isBook;
    private final long companyId;
    private final long driverId;
    private final long vehicleTypeId;
    private final String startAddress;
    private final String endAddress;
    private final int payType;


    public ZhuancheDialogClickListener(ZhuancheFragment.ZhuancheFragmentActions listener,
                                       long orderId, Double distance, boolean isBook
            , long companyId, long driverId, long vehicleTypeId, String startAddress, String endAddress, int payType) {
        this.listener = listener;
        this.orderId = orderId;
        this.distance = distance;
        this.isBook = isBook;
        this.companyId = companyId;
        this.driverId = driverId;
        this.vehicleTypeId = vehicleTypeId;
        this.startAddress = startAddress;
        this.endAddress = endAddress;
        this.payType = payType;
    }

    /**
     * MsgDialog's onClick has no view parameter, so nothing from the dialog itself reaches the
     * callback; only the captured values do.
     */
    @Override
    public final void onClick() {
        this.listener.onDialogConfirm(this.orderId,
                this.distance,
                this.isBook,
                this.companyId,
                this.driverId,
                this.vehicleTypeId,
                this.startAddress,
                this.endAddress,
                this.payType);
    }
}
