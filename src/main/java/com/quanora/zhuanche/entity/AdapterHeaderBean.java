/*
 * Header row of the fee detail list that holds the car model name. getIType returns HEADER so the
 * row can be told apart from the others.
 */
package com.quanora.zhuanche.entity;

import com.quanora.zhuanche.interfaces.IType;

/**
 * 费用明细头部：车型
 */
public class AdapterHeaderBean implements IType {
    private String modelName;

    /**
     * The getter never returns null; an unset name reads as an empty string.
     */
    public String getModelName() {
        return modelName == null ? "" : modelName;
    }

    public void setModelName(String modelName) {
        this.modelName = modelName;
    }

    @Override
    public int getIType() {
        return HEADER;
    }
}
