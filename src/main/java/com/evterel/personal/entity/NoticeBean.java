/*
 * Plain holder of one notice row; created counts seconds.
 */
package com.evterel.personal.entity;

public class NoticeBean {
    public long id;
    public long created;//秒
    public String content;
}
