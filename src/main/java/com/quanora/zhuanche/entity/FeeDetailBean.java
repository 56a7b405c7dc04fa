/*
 * Carries an estimated-fee result: the budget figure, a list of fee lines, coupon key-value pairs,
 * a charging id, a remark and a model name. It is Serializable. Its getters replace a null string
 * with "" and a null list with a new empty list.
 */
package com.quanora.zhuanche.entity;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 预估费用相关
 */
public class FeeDetailBean implements Serializable {
    private String budgetFee;//预算费用
    private ArrayList<FeeDetailListBean> feeDetail;//费用列表
    private ArrayList<KeyValueBean> couponFee;
    private int chargingId;//计费标准Id
    private String remark;//描述
    private String modelName;//车型

    public String getBudgetFee() {
        return budgetFee == null ? "" : budgetFee;
    }

    public int getChargingId() {
        return chargingId;
    }

    public ArrayList<KeyValueBean> getCouponFee() {
        // The empty list made for a null field is not stored, so items added to it are lost;
        // setCouponFee is needed to keep a list, and the same holds for getFeeDetail.
        return couponFee == null ? new ArrayList<>() : couponFee;
    }

    public ArrayList<FeeDetailListBean> getFeeDetail() {
        return feeDetail == null ? new ArrayList<>() : feeDetail;
    }

    public String getModelName() {
        return modelName == null ? "" : modelName;
    }

    public String getRemark() {
        return remark == null ? "" : remark;
    }

    public void setBudgetFee(String budgetFee) {
        this.budgetFee = budgetFee;
    }

    public void setChargingId(int chargingId) {
        this.chargingId = chargingId;
    }

    public void setCouponFee(ArrayList<KeyValueBean> couponFee) {
        this.couponFee = couponFee;
    }

    public void setFeeDetail(ArrayList<FeeDetailListBean> feeDetail) {
        this.feeDetail = feeDetail;
    }

    public void setModelName(String modelName) {
        this.modelName = modelName;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

}
