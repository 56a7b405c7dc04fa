/*
 * Holds the security centre's settings as static fields shared by every screen:
 * SecurityCenterConfig writes them for the current trip, and CallPoliceActivity and the network
 * code read them. Because they are static, values stay from one trip to the next until something
 * overwrites them, so a screen that opens the centre must configure it first.
 */
package cn.brarotia.hf.securitycenter;

import cn.brarotia.hf.securitycenter.entity.SecOrderInfo;

/**
 * Settings of the security centre, filled by SecurityCenterConfig / SecurityCenterDialog from the
 * trip screen that opens it. The defaults let the client run before any setup (no token yet).
 */
public class AppConfig {
    /** Trip share type sent with shareContents. */
    public static final int SHARE_TYPE_TRIP = 1;

    /**
     * Null when no trip is set; CallPoliceActivity then falls back to orderId and orderNo.
     */
    public static SecOrderInfo secOrderInfo;
    public static String qqAppId = com.evterel.component.AppConstants.QQ_APP_ID;
    public static String wxAppId = com.evterel.component.AppConstants.WX_APP_ID;
    public static long userId;
    public static long orderId;
    public static String serverUrl = com.evterel.component.AppConstants.SECURITY_HOST;
    public static String webHost = com.evterel.component.AppConstants.SECURITY_WEB_HOST;
    public static int shareType = SHARE_TYPE_TRIP;
    public static String orderNo;
    public static String shareBaseUrl = com.evterel.component.AppConstants.SECURITY_WEB_HOST;
    public static boolean encryptEnabled = true;
    /**
     * Starts equal to decryptKey. Both are replaced together, and only by a key of exactly 16
     * characters.
     */
    public static String encryptKey = com.evterel.component.AppConstants.ENC_KEY;
    public static String decryptKey = com.evterel.component.AppConstants.ENC_KEY;
    public static String token;
    public static String appKey = com.evterel.component.AppConstants.SECURITY_APP_KEY;
    public static String appId;
    public static String appSecret;
    public static String passengerPhone;
    public static String passengerName;
    public static String address;
    public static double latitude;
    public static double longitude;
}
