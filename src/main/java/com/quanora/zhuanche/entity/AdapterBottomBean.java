/*
 * Holds the bottom row of the fee-detail list, with budget text, a description and a charging id,
 * and reports type code 100001, which DetailAdapter binds as its bottom row.
 */
package com.quanora.zhuanche.entity;

import com.quanora.zhuanche.interfaces.IType;

/**
 * 费用明细底部一项：预估费用、描述等
 */
public class AdapterBottomBean implements IType {
    private String budget;//预算费用
    private String desc;//描述
    private int chargingId;//计费标准Id

    /**
     * Null maps to "", so the row's setText never receives null.
     */
    public String getBudget() {
        return budget == null ? "" : budget;
    }

    public int getChargingId() {
        return chargingId;
    }

    public String getDesc() {
        return desc == null ? "" : desc;
    }

    public void setBudget(String budget) {
        this.budget = budget;
    }

    public void setChargingId(int chargingId) {
        this.chargingId = chargingId;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    @Override
    public int getIType() {
        return 100001;
    }
}
