/*
 * Reports one monitored interface call. The constructor keeps the result of
 * StatAppMonitor.clone(). fillJson writes its name, request and response sizes, result type,
 * elapsed milliseconds, return code and sampling, then the app version, OS name and carrier name.
 */
package com.tencent.wxop.stat.event;

import android.content.Context;

import com.tencent.wxop.stat.CarrierManager;
import com.tencent.wxop.stat.StatSpecifyReportedInfo;
import com.tencent.wxop.stat.common.JsonUtil;
import com.tencent.wxop.stat.common.Util;

import org.json.JSONException;
import org.json.JSONObject;

public class MonitorEvent extends StatEvent {
    /**
     * Both static strings are filled on first use by any instance's fillJson and then reused by
     * all MonitorEvent instances.
     */
    private static String osName = null;
    private com.tencent.wxop.stat.StatAppMonitor monitor = null;
    private static String appVersion2 = null;

    public MonitorEvent(Context context, int actionType, com.tencent.wxop.stat.StatAppMonitor ft, StatSpecifyReportedInfo reportInfo) {
        super(context, actionType, reportInfo);
        monitor = ft.clone();
    }

    @Override
    public EventType getType() {
        return EventType.MONITOR_STAT;
    }

    @Override
    public boolean fillJson(JSONObject json) throws JSONException {
        if (null == this.monitor) {
            return false;
        }
        json.put("na", (Object) this.monitor.getInterfaceName());
        json.put("rq", this.monitor.getReqSize());
        json.put("rp", this.monitor.getRespSize());
        json.put("rt", this.monitor.getResultType());
        json.put("tm", this.monitor.getMillisecondsConsume());
        json.put("rc", this.monitor.getReturnCode());
        json.put("sp", this.monitor.getSampling());
        if (null == appVersion2) {
            appVersion2 = Util.getCurrentVersion(this.context);
        }
        JsonUtil.jsonPut(json, "av", appVersion2);
        if (null == osName) {
            osName = Util.getOsName(this.context);
        }
        JsonUtil.jsonPut(json, "op", osName);
        // Unlike the version and OS name, the carrier name is fetched anew on every fillJson call.
        json.put("cn", (Object) CarrierManager.getInstance(this.context).getCarrierName());
        return true;
    }

}
