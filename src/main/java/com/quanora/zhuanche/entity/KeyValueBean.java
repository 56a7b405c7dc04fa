/*
 * A serializable row with public key, value, font size and colour fields.
 */
package com.quanora.zhuanche.entity;

import java.io.Serializable;

/**
 * One coupon row of a fee detail. color is "#RRGGBB", fontSize in sp.
 */
public class KeyValueBean implements Serializable {
    public String key;
    public String value;
    public int fontSize;
    public String color;
}
