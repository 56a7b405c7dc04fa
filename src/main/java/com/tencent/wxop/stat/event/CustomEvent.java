/*
 * Builds a custom event whose id and values live in an EventPayload. fillJson, run from
 * StatEvent.fillCommon, writes the id, an optional duration, and then either the payload's array
 * or its key-value object. Before the key-value form is written, the common key-values that
 * StatServiceImpl holds for this event id are merged in. Callers set the values through
 * getPayload() and setDuration before the event is serialised.
 */
package com.tencent.wxop.stat.event;

import android.content.Context;

import com.tencent.wxop.stat.StatServiceImpl;
import com.tencent.wxop.stat.StatSpecifyReportedInfo;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Iterator;
import java.util.Map;
import java.util.Properties;

public class CustomEvent extends StatEvent {
    protected EventPayload payload = new EventPayload();
    // 事件持续的时间
    private long duration = -1;

    /**
     * 自定义事件
     *
     * @param ctx        上下文
     * @param actionType 上报类型
     * @param eventId    事件ID
     * @param reportInfo 指定上报的信息，这里要其AppKey,Channel和Version
     */
    public CustomEvent(Context ctx, int actionType, String eventId, StatSpecifyReportedInfo reportInfo) {
        super(ctx, actionType, reportInfo);
        payload.key = eventId;
    }

    @Override
    public EventType getType() {
        return EventType.CUSTOM;
    }

    @Override
    public boolean fillJson(JSONObject json) throws JSONException {
        json.put("ei", (Object) payload.key);
        // Only positive durations are sent, so the default of -1 leaves "du" out.
        if (duration > 0) {
            json.put("du", duration);
        }

        // The array form wins: when jsonArray is set, neither the key-value object nor the common
        // values are written.
        if (payload.jsonArray != null) {
            json.put("ar", payload.jsonArray);
        } else {
            addCommonKeyValues();
            json.put("kv", payload.jsonObject);
        }

        return true;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    /* 添加通用参数 */
    private void addCommonKeyValues() {
        if (payload.key == null) {
            return;
        }
        Properties props = StatServiceImpl.getCommonKeyValueForKVEvent(payload.key);
        if (props == null || props.size() <= 0) {
            return;
        }
        // A missing or empty payload object is replaced whole by the common properties. Otherwise
        // each common entry is put over the payload, so on a shared key the common value wins;
        // e.g. payload {"a":"x"} plus common a=y, b=z gives {"a":"y","b":"z"}. A failing entry is
        // printed and skipped.
        if (payload.jsonObject == null || payload.jsonObject.length() == 0) {
            payload.jsonObject = new JSONObject(props);
        } else {
            Iterator it = props.entrySet().iterator();
            while (it.hasNext()) {
                Map.Entry entry = (Map.Entry) it.next();
                try {
                    payload.jsonObject.put(entry.getKey().toString(), entry.getValue());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    public EventPayload getPayload() {
        return payload;
    }

}
