/*
 * Plain holder of the fund account fields returned by the server.
 */
package com.evterel.personal.entity;

/**
 * The passenger's fund account.
 */
public class MyMoneyBean {
    public double presentBalance;
    public String passengerPhone;
    public String passengerName;
}
