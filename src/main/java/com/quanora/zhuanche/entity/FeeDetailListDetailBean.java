/*
 * One sub-item under a fee line, with a name and a fee string, Serializable like its parent; each
 * getter returns "" in place of null.
 */
package com.quanora.zhuanche.entity;

import java.io.Serializable;

/**
 * 拓展参数
 */
public class FeeDetailListDetailBean implements Serializable {
    private String detailName;//费用明细
    private String detailFee;//费用明细值

    public String getDetailFee() {
        return detailFee == null ? "" : detailFee;
    }

    public String getDetailName() {
        return detailName == null ? "" : detailName;
    }

    public void setDetailFee(String detailFee) {
        this.detailFee = detailFee;
    }

    public void setDetailName(String detailName) {
        this.detailName = detailName;
    }
}
