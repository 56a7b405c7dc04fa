/*
 * One line of a fee breakdown, holding a key, a value and an optional list of sub-items; null
 * strings read back as "" and a null list as a new, unstored empty list.
 */
package com.quanora.zhuanche.entity;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 费用列表
 */
public class FeeDetailListBean implements Serializable {
    private String key;//费用明细
    private String value;//费用明细值
    private ArrayList<FeeDetailListDetailBean> lastDetail;//拓展参数

    /**
     * getDetail and setDetail read and write the field lastDetail.
     */
    public ArrayList<FeeDetailListDetailBean> getDetail() {
        return lastDetail == null ? new ArrayList<>() : lastDetail;
    }

    public String getKey() {
        return key == null ? "" : key;
    }

    public String getValue() {
        return value == null ? "" : value;
    }

    public void setDetail(ArrayList<FeeDetailListDetailBean> detail) {
        this.lastDetail = detail;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
