// Stand-in for the Tencent MTA SDK's com.tencent.wxop.stat.common.DeviceInfo: who the reports come
// from (device user id, MAC, new or returning user).
package com.tencent.wxop.stat.common;

public class DeviceInfo {
    /** A user seen for the first time today. */
    public static final int NEW_USER = 0;
    public static final int OLD_USER = 1;

    private final String userId;
    private final String mac;
    private final int userType;

    public DeviceInfo(String userId, String mac, int userType) {
        this.userId = userId;
        this.mac = mac;
        this.userType = userType;
    }

    public String getUserId() {
        return userId;
    }

    public String getMac() {
        return mac;
    }

    public int getUserType() {
        return userType;
    }
}
