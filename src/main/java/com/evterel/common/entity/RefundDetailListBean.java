/*
 * Read-only row: both fields have getters and no setters, so nothing here sets them.
 */
package com.evterel.common.entity;

/** One row of a refund/fee detail. */
public class RefundDetailListBean {
    private String key;
    private String value;

    public String getKey() {
        return key;
    }

    public String getValue() {
        return value;
    }
}
