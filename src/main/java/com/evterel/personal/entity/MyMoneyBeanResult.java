/*
 * Response wrapper whose data carries the passenger's fund account.
 */
package com.evterel.personal.entity;

import com.evterel.component.result.EmResult;

public class MyMoneyBeanResult extends EmResult {
    public MyMoneyBean data;
}
