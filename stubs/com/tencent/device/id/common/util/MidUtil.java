// Stand-in for the Tencent MID SDK's com.tencent.device.id.common.util.MidUtil.
package com.tencent.device.id.common.util;

public final class MidUtil {
    /** A MID is 40 characters long. */
    private static final int MID_LENGTH = 40;

    private MidUtil() {
    }

    public static boolean isMidValid(String mid) {
        return mid != null && mid.trim().length() >= MID_LENGTH;
    }
}
