/*
 * Reports a page view: the page id under "pi", the referring page under "rf", and, when given, how
 * long the page was shown under "du". All values are fixed at construction.
 */
package com.tencent.wxop.stat.event;

import android.content.Context;

import com.tencent.wxop.stat.StatSpecifyReportedInfo;
import com.tencent.wxop.stat.common.JsonUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 页面浏览事件。
 */
public class PageViewEvent extends StatEvent {
    /**
     * referrer表示打开当前页面的来源。
     */
    String referrer;
    String pageId;
    /**
     * 页面持续时间。
     */
    Long duration = null;

    public PageViewEvent(Context context, String refer, String pageId, int actionType, Long duration, StatSpecifyReportedInfo reportInfo) {
        super(context, actionType, reportInfo);
        this.referrer = refer;
        this.pageId = pageId;
        this.duration = duration;
    }

    @Override
    public EventType getType() {
        return EventType.PAGE_VIEW;
    }

    @Override
    public boolean fillJson(JSONObject json) throws JSONException {
        JsonUtil.jsonPut(json, "pi", this.pageId);
        JsonUtil.jsonPut(json, "rf", this.referrer);

        // The check is against null, not against a positive value, so a duration of 0 is still
        // sent, unlike CustomEvent, which drops non-positive durations.
        if (null != this.duration) {
            json.put("du", this.duration);
        }

        return true;
    }

}
