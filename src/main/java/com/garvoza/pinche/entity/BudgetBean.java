/*
 * Single-field response that holds the fee computed for a carpool order.
 */
package com.garvoza.pinche.entity;

/**
 * Fee of a carpool order: ticket count times the unit price.
 */
public class BudgetBean {
    public double budgetFee;
}
