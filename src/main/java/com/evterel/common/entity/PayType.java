/*
 * Each flag is true when that channel may be used.
 */
package com.evterel.common.entity;

/** Payment channels the company allows. */
public class PayType {
    public boolean aliPay;
    public boolean weChat;
    public boolean balance;
}
