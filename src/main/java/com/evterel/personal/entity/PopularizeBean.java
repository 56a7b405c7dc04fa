/*
 * Plain holder of platform info with a single contact field.
 */
package com.evterel.personal.entity;

/**
 * Platform info; cantactWay is the customer service phone (spelt as the server sends it).
 */
public class PopularizeBean {
    public String cantactWay;
}
