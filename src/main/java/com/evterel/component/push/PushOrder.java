/*
 * Identifies an order by its ids, status code and order type string.
 */
package com.evterel.component.push;

/**
 * One order of a position report.
 */
public class PushOrder {
    public long driverId;
    public long orderId;
    public long passengerId;
    public int status;
    public String orderType;
}
