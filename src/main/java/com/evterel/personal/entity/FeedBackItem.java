/*
 * Plain holder of one feedback entry as the server sends it; created counts seconds.
 */
package com.evterel.personal.entity;

/**
 * One complaint/suggestion; status 1 is in progress, isRead 1 marks an unread reply.
 */
public class FeedBackItem {
    public long id;
    public String serviceType;
    public String content;
    public String orderNo;
    public String replyContent;
    public long created;//秒
    public int status;
    public int isRead;
}
