/*
 * Plain holder of one typed address that belongs to an order.
 */
package com.evterel.personal.entity;

/**
 * One address of an order; type 1 is the start and 3 the end.
 */
public class MyOrderAddressBean {
    public int type;
    public String address;
}
