/*
 * Serializable price estimate for one route and car model. It pairs the fee with coupon data and a
 * FeeDetailBean breakdown.
 */
package com.quanora.zhuanche.entity;

import java.io.Serializable;

/**
 * Price estimate for a route and car model.
 */
public class BudgetBean implements Serializable {
    public double budgetFee;
    public boolean prepayment;
    /**
     * 0 when no coupon applies.
     */
    public long couponId;
    /**
     * couponFee is stored apart from budgetFee.
     */
    public double couponFee;
    public FeeDetailBean feeDetail;
}
