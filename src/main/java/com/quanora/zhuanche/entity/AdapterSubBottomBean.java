/*
 * Bottom discount row of the fee detail list. Its four public fields are set once in the
 * constructor, and none of them are null-guarded as the other row beans' getters are.
 */
package com.quanora.zhuanche.entity;

import com.quanora.zhuanche.interfaces.IType;

/**
 * 费用明细底部的优惠行。color is "#RRGGBB", size in sp.
 */
public class AdapterSubBottomBean implements IType {
    public String key;
    public String value;
    public int size;
    public String color;

    /**
     * The arguments are stored as given, with no checks.
     */
    public AdapterSubBottomBean(String key, String value, int size, String color) {
        this.key = key;
        this.value = value;
        this.size = size;
        this.color = color;
    }

    @Override
    public int getIType() {
        return SUBBOTTOM;
    }
}
