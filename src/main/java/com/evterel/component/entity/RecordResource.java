/*
 * Serializable, so an instance can go into a Bundle or Intent extra as one object; discount and
 * deductible are plain doubles.
 */
package com.evterel.component.entity;

import java.io.Serializable;

/**
 * A reward (coupon/activity) handed out at login or after an order.
 */
public class RecordResource implements Serializable {
    public long id;
    /** 1-4. */
    public int activityType;
    public int resourcesType;
    public String activityTips;
    public String resourcesName;
    public double discount;
    public double deductible;
}
