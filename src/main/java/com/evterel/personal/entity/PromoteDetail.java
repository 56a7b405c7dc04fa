/*
 * Plain holder of a promoter application, read by PopularizeActivity.showState, which treats a
 * null detail like status 0.
 */
package com.evterel.personal.entity;

/**
 * A promoter application; status 0 none, 1 under review, 2 refused, 3 approved, 4 suspended
 * (as the home drawer reads promoteApplyStatus).
 */
public class PromoteDetail {
    public long id;
    public String realName;
    public String phone;
    public int type;
    public int status;
}
