/*
 * Plain holder of one settlement request row, read by RecordAdapter for its amount, time and
 * state.
 */
package com.evterel.personal.entity;

/**
 * One settlement request; status 1 pending, 2 paid, 3 refused.
 */
public class MyPopularizeRecordBean {
    public long id;
    public double settlementTotal;
    public int status;
    public long created;//秒
}
