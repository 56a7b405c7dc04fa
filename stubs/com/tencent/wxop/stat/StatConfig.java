// Stand-in for the Tencent MTA SDK's com.tencent.wxop.stat.StatConfig: the app key, channel,
// custom user id and local MID the reports carry. Key and channel come from what the app set, else
// from the manifest meta-data TA_APPKEY / InstallChannel, as in the SDK.
package com.tencent.wxop.stat;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

public class StatConfig {
    private static final String KEY_CUSTOM_USER = "mta.custom_user_id";
    private static final String KEY_LOCAL_MID = "mta.local_mid";

    private static String appKey;
    private static String installChannel;
    private static int maxReportEventLength = 4096;
    private static int sessionTimoutMillis = 30000;

    private StatConfig() {
    }

    public static synchronized void setAppKey(String key) {
        appKey = key;
    }

    public static synchronized String getAppKey(Context context) {
        if (appKey == null) {
            appKey = metaData(context, "TA_APPKEY");
        }
        return appKey;
    }

    public static synchronized void setInstallChannel(String channel) {
        installChannel = channel;
    }

    public static synchronized String getInstallChannel(Context context) {
        if (installChannel == null) {
            installChannel = metaData(context, "InstallChannel");
        }
        return installChannel;
    }

    public static String getCustomUserId(Context context) {
        return prefs(context).getString(KEY_CUSTOM_USER, null);
    }

    /** The MID stored on this device, or null when none was issued yet. */
    public static String getLocalMidOnly(Context context) {
        return prefs(context).getString(KEY_LOCAL_MID, null);
    }

    public static int getMaxReportEventLength() {
        return maxReportEventLength;
    }

    public static int getSessionTimoutMillis() {
        return sessionTimoutMillis;
    }

    private static android.content.SharedPreferences prefs(Context context) {
        return context.getApplicationContext().getSharedPreferences(com.tencent.wxop.stat.common.Util.PREFS, Context.MODE_PRIVATE);
    }

    private static String metaData(Context context, String name) {
        try {
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            if (info.metaData != null) {
                Object value = info.metaData.get(name);
                return value == null ? null : value.toString();
            }
        } catch (PackageManager.NameNotFoundException ignored) {
        }
        return null;
    }
}
