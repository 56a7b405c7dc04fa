/*
 * Plain holder with public fields and no logic; discount and deductible are both kept, whatever
 * couponType is.
 */
package com.evterel.common.entity;

/** A coupon of the passenger. status 1 usable, 2 hidden; couponType 1 discount. */
public class CouonListBean {
    public long id;
    public int status;
    public int couponType;
    public double discount;
    public double deductible;
    public String name;
    /** s */
    public long created;
    /** days */
    public int termOfValidity;
}
