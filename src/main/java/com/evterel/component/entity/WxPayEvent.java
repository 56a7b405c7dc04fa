/*
 * Immutable: the success flag is fixed at construction and read only through isSuc.
 */
package com.evterel.component.entity;

/**
 * EventBus event: result of a WeChat payment.
 */
public class WxPayEvent {
    private boolean suc;

    public WxPayEvent(boolean suc) {
        this.suc = suc;
    }

    public boolean isSuc() {
        return suc;
    }
}
