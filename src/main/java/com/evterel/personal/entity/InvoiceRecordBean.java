/*
 * Plain holder of one invoice application row as the server sends it; created counts seconds.
 */
package com.evterel.personal.entity;

/**
 * One invoice application; status 1 pending, 2 issued, anything else rejected (reason in remark).
 */
public class InvoiceRecordBean {
    public long id;
    public double invoiceFee;
    public long created;//秒
    public String remark;
    public int status;
}
