/*
 * Response wrapper for one page of notices and the total count.
 */
package com.evterel.personal.entity;

import com.evterel.component.result.EmResult;

import java.util.List;

public class NoticeListResult extends EmResult {
    public int total;
    public List<NoticeBean> data;
}
