/*
 * Abstract base for statistics events. The constructor snapshots the shared report fields: a
 * seconds timestamp, app key, channel, version, custom user id, device info and event index. A
 * StatSpecifyReportedInfo may override the key, channel and version. fillCommon writes these
 * shared fields into a JSON object and then calls the subclass's fillJson for its own fields;
 * toJsonString turns that object into a string. Subclasses supply getType and fillJson.
 */
package com.tencent.wxop.stat.event;

import android.content.Context;

import com.tencent.device.id.common.util.MidUtil;
import com.tencent.wxop.stat.DeviceInfoManager;
import com.tencent.wxop.stat.StatConfig;
import com.tencent.wxop.stat.StatSpecifyReportedInfo;
import com.tencent.wxop.stat.common.DeviceInfo;
import com.tencent.wxop.stat.common.JsonUtil;
import com.tencent.wxop.stat.common.Util;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class StatEvent {
    /**
     * Static, so once a value passes MidUtil.isMidValid it is reused by later events without
     * another lookup. When no stored local mid is valid, it falls back to "0".
     */
    protected static String localMid;
    protected Context context;
    protected long timestamp; // 事件发生的时间（秒）

    protected int reportType;
    protected int index;

    protected String appKey = null;
    protected DeviceInfo networkInfo = null;
    protected String customUserId = null;
    protected String installChannel = null;
    protected String appVersion = null;

    protected boolean important = false;

    private StatSpecifyReportedInfo reportedInfo = null;

    StatEvent(Context context, int actionType, StatSpecifyReportedInfo reportInfo) {
        this.context = context;
        // Milliseconds are cut to whole seconds; e.g. 12,345,678 ms becomes 12,345.
        this.timestamp = System.currentTimeMillis() / 1000;
        this.reportType = actionType;

        this.installChannel = StatConfig.getInstallChannel(context);
        this.appVersion = Util.getAppVersion(context);
        this.appKey = StatConfig.getAppKey(context);
        if (null != reportInfo) {
            this.reportedInfo = reportInfo;
            // Only values that Util.isStringValid accepts replace the configured defaults, so an
            // invalid override keeps StatConfig's key, channel or version.
            if (Util.isStringValid(reportInfo.getAppKey())) {
                this.appKey = reportInfo.getAppKey();
            }
            if (Util.isStringValid(reportInfo.getInstallChannel())) {
                this.installChannel = reportInfo.getInstallChannel();
            }
            if (Util.isStringValid(reportInfo.getVersion())) {
                this.appVersion = reportInfo.getVersion();
            }
            this.important = reportInfo.isImportant();
        }

        this.customUserId = StatConfig.getCustomUserId(context);
        this.networkInfo = DeviceInfoManager.getInstance(context).getDeviceInfo(context);
        // getType() runs here, inside the base constructor, before the subclass's own fields are
        // assigned, so implementations must return a constant rather than read instance state.
        // Network detector events get the negated type value as their index instead of drawing one
        // from Util.getEventIndex.
        EventType ftype = this.getType();
        if (ftype == EventType.NETWORK_DETECTOR) {
            this.index = -EventType.NETWORK_DETECTOR.getValue();
        } else {
            this.index = Util.getEventIndex(context).intValue();
        }

        if (!MidUtil.isMidValid(localMid)) {
            localMid = StatConfig.getLocalMidOnly(context);
            if (!Util.isStringValid(localMid)) {
                localMid = "0";
            }
        }
    }

    public abstract EventType getType();

    public abstract boolean fillJson(JSONObject json) throws JSONException;

    public boolean fillCommon(JSONObject jsonObj) {
        try {
            // base params
            JsonUtil.jsonPut(jsonObj, "ky", this.appKey);

            // event type
            jsonObj.put("et", this.getType().getValue());
            if (null != this.networkInfo) {
                jsonObj.put("ui", (Object) this.networkInfo.getUserId());
                JsonUtil.jsonPut(jsonObj, "mc", this.networkInfo.getMac());
                int ut = this.networkInfo.getUserType();
                jsonObj.put("ut", ut);
                if (0 == ut && Util.getNetworkAccessType(this.context) == 1) {
                    jsonObj.put("ia", 1);
                }
            }

            JsonUtil.jsonPut(jsonObj, "cui", this.customUserId);

            if (getType() != EventType.SESSION_ENV) {
                JsonUtil.jsonPut(jsonObj, "av", this.appVersion);
                JsonUtil.jsonPut(jsonObj, "ch", this.installChannel);
            }

            if (this.important) {
                jsonObj.put("impt", 1);
            }
            JsonUtil.jsonPut(jsonObj, "mid", localMid);

            jsonObj.put("idx", this.index);

            jsonObj.put("si", this.reportType);
            jsonObj.put("ts", this.timestamp);
            jsonObj.put("dts", Util.getTimeDifference(this.context, false));

            // Any exception from the common fields or from the subclass's fillJson is caught and
            // turned into false, so callers see one boolean for the whole fill.
            return this.fillJson(jsonObj);
        } catch (Throwable t) {

            return false;
        }
    }

    public long getTimestamp() {
        return this.timestamp;
    }

    public StatSpecifyReportedInfo getReportedInfo() {
        return this.reportedInfo;
    }

    public Context getContext() {
        return this.context;
    }

    public boolean isImportant() {
        return this.important;
    }

    /**
     * The boolean from fillCommon is ignored, so a failed fill still yields whatever fields were
     * written before the failure. The empty string is returned only if creating or printing the
     * object throws.
     */
    public String toJsonString() {
        String result = "";
        try {

            JSONObject jsonObj = new JSONObject();
            this.fillCommon(jsonObj);
            result = jsonObj.toString();

        } catch (Throwable t) {
        }

        return result;
    }

}
