/*
 * Plain holder of one fund flow row exactly as the server sends it.
 */
package com.evterel.personal.entity;

/**
 * One fund flow record: type code (e.g. ALIPAY_PASSENGER_RECHARGE), signed amount, time in seconds.
 */
public class MoneyListBean {
    public long id;
    public String type;
    public double cost;
    public long time;
}
