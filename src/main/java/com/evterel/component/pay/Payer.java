/*
 * Container for the OnAlipayListener callback, which receives the raw Alipay result string.
 */
package com.evterel.component.pay;

/**
 * Payment helpers; holds the Alipay result callback.
 */
public class Payer {

public interface OnAlipayListener {
    void payResult(String result);
}
}
