/*
 * Holds both an id and an orderId, plus two type strings and an integer status.
 */
package com.evterel.component.entity;

/**
 * Summary of a running order.
 */
public class QuanoraBaseOrder {
    public long id;
    public long orderId;
    /** special, taxi, cityline, country, carpool, custom. */
    public String orderType;
    public String serviceType;
    public int status;
}
