/*
 * Reads the logged-in passenger's state from preferences as typed objects, falling back to a blank
 * value instead of null when data is missing or unparsable. getDefaultCompany derives a company
 * from the last fix, and employLogout undoes a login by clearing session keys, releasing MQTT,
 * closing every screen and opening login.
 */
package com.evterel.component.utils;

import android.content.Context;
import android.content.Intent;

import com.evterel.component.AppConstants;
import com.evterel.component.app.ActivityStack;
import com.evterel.component.app.XApp;
import com.evterel.component.entity.CompanyInfo;
import com.evterel.component.entity.EmLoc;
import com.evterel.component.entity.PassengerInfoResult;
import com.evterel.component.push.MqttManager;
import com.google.gson.Gson;

import java.security.SecureRandom;

/**
 * The passenger's session as the preferences hold it.
 */
public class EmUtil {

    /** Login screen (common module), started by class name. */
    private static final String LOGIN_ACTIVITY = "com.evterel.common.activity.LoginActivity";
    /**
     * Alphabet for getRandomString: 62 letters and digits.
     */
    private static final String RANDOM_CHARS = "abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789";

    /** The passenger id (stored under "driverId"). */
    public static long getPasId() {
        return XApp.getMyPreferences().getLong("driverId", 0);
    }

    public static boolean getIsLogin() {
        return XApp.getMyPreferences().getBoolean("isLogin", false);
    }

    /** The last location fix; a blank one (poiName "未知") when there is none yet. */
    public static EmLoc getLastLoc() {
        String json = XApp.getMyPreferences().getString("lastLoc", "");
        EmLoc loc = null;
        if (StringUtils.isNotBlank(json)) {
            try {
                // Malformed JSON is caught and treated like a missing value.
                loc = new Gson().fromJson(json, EmLoc.class);
            } catch (Exception e) {
                loc = null;
            }
        }
        // Also covers stored JSON null, which Gson returns as null; the blank fix has every number
        // 0 and every string null apart from poiName.
        if (loc == null) {
            loc = new EmLoc();
            loc.poiName = "未知"; // callers test the blank fix by this name
        }
        return loc;
    }

    /** The company of the passenger's area; the default company when none is stored (callers read it unchecked). */
    public static CompanyInfo getCompanyInfo() {
        String json = XApp.getMyPreferences().getString("SP_COMPANY_INFO", "");
        // With nothing stored, or unreadable JSON, the company is rebuilt from the last fix on
        // every call.
        if (StringUtils.isBlank(json)) {
            return getDefaultCompany();
        }
        try {
            return new Gson().fromJson(json, CompanyInfo.class);
        } catch (Exception e) {
            return getDefaultCompany();
        }
    }

    public static long getCompanyId() {
        CompanyInfo info = getCompanyInfo();
        // The null check covers stored JSON null, which Gson returns as null rather than throwing.
        return info == null ? 0 : info.id;
    }

    /** A company built from the last location, used until the server names one. */
    public static CompanyInfo getDefaultCompany() {
        // Without a stored fix the codes and city are null and the coordinates are 0, 0.
        EmLoc loc = getLastLoc();
        CompanyInfo info = new CompanyInfo();
        info.cityCode = loc.cityCode;
        info.adCode = loc.adCode;
        info.city = loc.city;
        info.area = loc.district;
        info.lat = loc.latitude;
        info.lon = loc.longitude;
        return info;
    }

    /** The passenger's profile; an empty one (id 0) when none is stored. */
    public static PassengerInfoResult getPassengerInfo() {
        String json = XApp.getMyPreferences().getString("userInfo", "");
        PassengerInfoResult result = null;
        if (StringUtils.isNotBlank(json)) {
            try {
                result = new Gson().fromJson(json, PassengerInfoResult.class);
            } catch (Exception e) {
                result = null;
            }
        }
        // Never returns null; an empty profile has id 0 and null strings.
        return result == null ? new PassengerInfoResult() : result;
    }

    public static String getAppKey() {
        return AppConstants.APP_KEY;
    }

    public static String getRandomString(int length) {
        SecureRandom random = new SecureRandom();
        StringBuilder sb = new StringBuilder(length);
        // Length 0 gives an empty string; a negative length throws from the StringBuilder
        // constructor above.
        for (int i = 0; i < length; i++) {
            sb.append(RANDOM_CHARS.charAt(random.nextInt(RANDOM_CHARS.length())));
        }
        return sb.toString();
    }

    /** Ends the session: login data cleared, push closed, screens closed, login shown. */
    public static void employLogout(Context context) {
        // Only session keys are removed, so lastLoc and SP_COMPANY_INFO survive a logout; apply
        // writes in the background, but later reads in this process already see the change.
        XApp.getEditor()
                .putBoolean("isLogin", false)
                .remove("sp_token")
                .remove("driverId")
                .remove("userInfo")
                .remove("passenger_name")
                .remove("passenger_phone")
                .apply();
        // Push is released before the screens close and the login screen starts.
        MqttManager.release();
        ActivityStack.getInstance().finishAll();
        Intent intent = new Intent();
        intent.setClassName(context.getPackageName(), LOGIN_ACTIVITY);
        // NEW_TASK allows starting from a non-activity context; CLEAR_TASK drops the old task so
        // Back cannot return into the logged-out screens.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        try {
            context.startActivity(intent);
        } catch (Exception e) {
            Log.e("EmUtil", "no login screen: " + e.getMessage());
        }
    }

    /** Permission for the app's own receivers (none: they take the app's own broadcasts). */
    public static String getBroadCastPermission() {
        // A null broadcast permission, when handed to the platform, means none is required.
        return null;
    }
}
