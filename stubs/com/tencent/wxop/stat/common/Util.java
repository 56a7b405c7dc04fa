// Stand-in for the Tencent MTA SDK's com.tencent.wxop.stat.common.Util: app, network and session
// facts that the events report, kept in the SDK's own preferences.
package com.tencent.wxop.stat.common;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;

import com.tencent.wxop.stat.StatConfig;

public final class Util {
    public static final String PREFS = "mta_stat";
    private static final String KEY_EVENT_INDEX = "mta.event_index";
    private static final String KEY_TIME_DIFF = "mta.time_diff";
    private static final String KEY_LAST_ACTIVE = "mta.last_active";

    private static Long timeDifference;

    private Util() {
    }

    static SharedPreferences prefs(Context context) {
        return context.getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    public static boolean isStringValid(String s) {
        return s != null && s.trim().length() != 0;
    }

    /** versionName of the app, or "" when it has none. */
    public static String getAppVersion(Context context) {
        try {
            String name = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
            return name == null ? "" : name;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    /** The app version the monitor reports: name and code, e.g. "1.0(1)". */
    public static String getCurrentVersion(Context context) {
        try {
            android.content.pm.PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            return (info.versionName == null ? "" : info.versionName) + "(" + info.versionCode + ")";
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    public static String getOsName(Context context) {
        return "android " + Build.VERSION.RELEASE;
    }

    /** The next event sequence number (1, 2, 3, ...), kept across runs. */
    public static synchronized Integer getEventIndex(Context context) {
        SharedPreferences p = prefs(context);
        int next = p.getInt(KEY_EVENT_INDEX, 0) + 1;
        p.edit().putInt(KEY_EVENT_INDEX, next).apply();
        return next;
    }

    /** 1 on Wi-Fi, 2 on a mobile network, 0 without a connection. */
    public static int getNetworkAccessType(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        if (info == null || !info.isConnected()) {
            return 0;
        }
        return info.getType() == ConnectivityManager.TYPE_WIFI ? 1 : 2;
    }

    /**
     * Server time minus device time in seconds, as last learned from the report server (0 until
     * then); reload re-reads the stored value.
     */
    public static synchronized long getTimeDifference(Context context, boolean reload) {
        if (timeDifference == null || reload) {
            timeDifference = prefs(context).getLong(KEY_TIME_DIFF, 0L);
        }
        return timeDifference;
    }

    /**
     * True when no event was seen within the session timeout (a new session starts); each call
     * marks the app active now.
     */
    public static synchronized boolean isNewSession(Context context) {
        SharedPreferences p = prefs(context);
        long now = System.currentTimeMillis();
        long last = p.getLong(KEY_LAST_ACTIVE, 0L);
        p.edit().putLong(KEY_LAST_ACTIVE, now).apply();
        return last == 0L || now - last >= StatConfig.getSessionTimoutMillis();
    }
}
