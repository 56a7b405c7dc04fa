// Stand-in for the Tencent MTA SDK's com.tencent.wxop.stat.DeviceInfoManager: builds the DeviceInfo
// of this device (Android id as user id, Wi-Fi MAC, new user on the first day it is seen).
package com.tencent.wxop.stat;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.provider.Settings;

import com.tencent.wxop.stat.common.DeviceInfo;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class DeviceInfoManager {
    private static final String KEY_FIRST_DAY = "mta.first_day";
    private static DeviceInfoManager instance;

    private final Context context;

    private DeviceInfoManager(Context context) {
        this.context = context.getApplicationContext();
    }

    public static synchronized DeviceInfoManager getInstance(Context context) {
        if (instance == null) {
            instance = new DeviceInfoManager(context);
        }
        return instance;
    }

    public DeviceInfo getDeviceInfo(Context ctx) {
        String userId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        String mac = null;
        try {
            WifiManager wifi = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
            WifiInfo info = wifi == null ? null : wifi.getConnectionInfo();
            mac = info == null ? null : info.getMacAddress();
        } catch (SecurityException ignored) {
            // no permission: the MAC is left out
        }
        SharedPreferences prefs = context.getSharedPreferences(com.tencent.wxop.stat.common.Util.PREFS, Context.MODE_PRIVATE);
        String today = new SimpleDateFormat("yyyyMMdd", Locale.US).format(new Date());
        String firstDay = prefs.getString(KEY_FIRST_DAY, null);
        if (firstDay == null) {
            prefs.edit().putString(KEY_FIRST_DAY, today).apply();
            firstDay = today;
        }
        int userType = today.equals(firstDay) ? DeviceInfo.NEW_USER : DeviceInfo.OLD_USER;
        return new DeviceInfo(userId, mac, userType);
    }
}
