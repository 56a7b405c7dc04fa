// Stand-in for the Tencent MTA SDK's com.tencent.wxop.stat.common.EnvironmentInfo: the device
// environment that session and error events carry.
package com.tencent.wxop.stat.common;

import android.content.Context;
import android.os.Build;
import android.util.DisplayMetrics;

import com.tencent.wxop.stat.CarrierManager;
import com.tencent.wxop.stat.StatConfig;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Locale;
import java.util.TimeZone;

public class EnvironmentInfo {
    private final Context context;

    public EnvironmentInfo(Context context) {
        this.context = context.getApplicationContext();
    }

    /** Writes the environment; with a thread, also the thread's name. */
    public void writeJson(JSONObject json, Thread thread) throws JSONException {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        json.put("os", 1);
        json.put("ov", Integer.toString(Build.VERSION.SDK_INT));
        JsonUtil.jsonPut(json, "md", Build.MODEL);
        JsonUtil.jsonPut(json, "mf", Build.MANUFACTURER);
        json.put("sr", dm.widthPixels + "*" + dm.heightPixels);
        JsonUtil.jsonPut(json, "lg", Locale.getDefault().getLanguage());
        JsonUtil.jsonPut(json, "tz", TimeZone.getDefault().getID());
        JsonUtil.jsonPut(json, "av", Util.getAppVersion(context));
        JsonUtil.jsonPut(json, "ch", StatConfig.getInstallChannel(context));
        JsonUtil.jsonPut(json, "op", CarrierManager.getInstance(context).getCarrierName());
        json.put("cn", Util.getNetworkAccessType(context));
        if (thread != null) {
            JsonUtil.jsonPut(json, "thn", thread.getName());
        }
    }
}
