/*
 * Response wrapper for one page of fund flow rows and the total count.
 */
package com.evterel.personal.entity;

import com.evterel.component.result.EmResult;

import java.util.List;

public class MoneyListResult extends EmResult {
    public int total;
    public List<MoneyListBean> data;
}
