/*
 * Adds a typed list of rows to the shared EmResult envelope.
 */
package com.evterel.common.entity;

import com.evterel.component.result.EmResult;

import java.util.List;

/** Envelope of the refund/fee detail, read whole: data holds the key/value rows. */
public class RefundDetail extends EmResult {
    public List<RefundDetailListBean> data;

    /**
     * Returns the data field as is, so a missing list stays null.
     */
    public List<RefundDetailListBean> getDataList() {
        return data;
    }
}
