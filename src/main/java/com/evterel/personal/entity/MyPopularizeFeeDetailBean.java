/*
 * Plain holder of one commission row; created counts seconds, like the other promoter beans.
 */
package com.evterel.personal.entity;

/**
 * Commission earned on one order of a promoted passenger.
 */
public class MyPopularizeFeeDetailBean {
    public long orderId;
    public String orderNo;
    public double orderFee;
    public double commission;
    public long created;//秒
}
