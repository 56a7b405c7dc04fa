/*
 * Adds a generic payload and a total; total has no setter, so it is filled by direct field access
 * or deserialization.
 */
package com.evterel.component.result;

/**
 * Reply envelope with a payload and a total count.
 */
public class EmResult2<T> extends EmResult {
    public T data;
    public int total;

    public EmResult2() {
    }

    public T getData() {
        return data;
    }

    public void setData(T data) {
        this.data = data;
    }

    public int getTotal() {
        return total;
    }

}
