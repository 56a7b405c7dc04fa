/*
 * Plain profile fields; EmUtil.getPassengerInfo returns a fresh instance, with id 0 and null
 * strings, when no profile is stored or it cannot be parsed.
 */
package com.evterel.component.entity;

/**
 * The passenger's profile (stored as JSON in pref "userInfo").
 */
public class PassengerInfoResult {
    public long id;
    public int version;
    /** 0/3 unset, 1 male, 2 female. */
    public int sex;
    public int realNameStatus;
    public int isInvitation;
    public int isOpenPromote;
    public int promoteApplyStatus;
    public String name;
    public String avatar;
    public String phone;
    public String urgentName;
    public String urgentPhone;
}
