/*
 * Reports network monitoring context: the OS name, the carrier name and a sampling value. The
 * carrier name is read when the event is constructed, and the OS name once into a static field
 * shared by all instances. The sampling is sent only if setSampling is called before fillJson
 * runs.
 */
package com.tencent.wxop.stat.event;

import android.content.Context;

import com.tencent.wxop.stat.CarrierManager;
import com.tencent.wxop.stat.StatSpecifyReportedInfo;
import com.tencent.wxop.stat.common.JsonUtil;
import com.tencent.wxop.stat.common.Util;

import org.json.JSONException;
import org.json.JSONObject;

public class NetworkMonitorEvent extends StatEvent {
    private String carrierName = null; // 运营商名称
    private static String osName = null; // OS名称
    private String sampling = null;// 抽样率

    public NetworkMonitorEvent(Context context, int actionType, StatSpecifyReportedInfo reportInfo) {
        super(context, actionType, reportInfo);
        carrierName = CarrierManager.getInstance(context).getCarrierName();
        if (null == NetworkMonitorEvent.osName) {
            NetworkMonitorEvent.osName = Util.getOsName(context);
        }
    }

    @Override
    public EventType getType() {
        return EventType.NETWORK_MONITOR;
    }

    public void setSampling(String sampling) {
        this.sampling = sampling;
    }

    @Override
    public boolean fillJson(JSONObject json) throws JSONException {
        JsonUtil.jsonPut(json, "op", osName);
        JsonUtil.jsonPut(json, "cn", this.carrierName);
        // With no sampling set this puts null, which org.json treats as removing "sp", so the key
        // is absent.
        json.put("sp", (Object) this.sampling);
        return true;
    }

}
