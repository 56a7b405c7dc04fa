/*
 * Single-field response that holds the computed intercity order fee.
 */
package com.quanora.cityline.entity;

/**
 * Fee of an intercity order: ticket count times the ticket price, less a coupon.
 */
public class BudgetBean {
    public double budgetFee;
}
