/*
 * Detail row under a fee group, holding a key and a value. getIType returns SUBTITLE.
 */
package com.quanora.zhuanche.entity;

import com.quanora.zhuanche.interfaces.IType;

/**
 * 费用明细一组下的明细行
 */
public class AdapterSubtitleBean implements IType {
    private String key;
    private String value;

    /**
     * Both getters turn a null into an empty string, so a row never displays null.
     */
    public String getKey() {
        return key == null ? "" : key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getValue() {
        return value == null ? "" : value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    @Override
    public int getIType() {
        return SUBTITLE;
    }
}
