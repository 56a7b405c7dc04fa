package com.evterel.component.pay;

public interface Payer$OnAlipayListener {
    void payResult(String result);
}
