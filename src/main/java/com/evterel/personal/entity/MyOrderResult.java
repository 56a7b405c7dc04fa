/*
 * Response wrapper for one page of orders and the total count.
 */
package com.evterel.personal.entity;

import com.evterel.component.result.EmResult;

import java.util.List;

public class MyOrderResult extends EmResult {
    public int total;
    public List<MyOrderBean> data;
}
