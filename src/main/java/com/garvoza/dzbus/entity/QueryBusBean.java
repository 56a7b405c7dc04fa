/*
 * Response bean for a paged query: it keeps the inherited result envelope and adds the page's runs
 * and the total count across all pages.
 */
package com.garvoza.dzbus.entity;

import com.evterel.common.entity.QueryLineListBean;
import com.evterel.component.result.EmResult;

import java.util.List;

/** Reply of the runs query: the envelope with one page of runs and the total count. */
public class QueryBusBean extends EmResult {
    public List<QueryLineListBean> data;
    public int total;
}
