package com.evterel.personal.entity;

/**
 * A promoter application; status 1 under review, 2 approved, 3 refused.
 */
public class PromoteDetail {
    public long id;
    public String realName;
    public String phone;
    public int type;
    public int status;
}
