/*
 * Reports an account as an addition-type statistics event. The constructor stores the given
 * StatAccount. fillJson, called by StatEvent.fillCommon after the shared fields are written, adds
 * the account string under "qq" and the account's own JSON string under "acc".
 */
package com.tencent.wxop.stat.event;

import android.content.Context;

import com.tencent.wxop.stat.StatAccount;
import com.tencent.wxop.stat.StatSpecifyReportedInfo;
import com.tencent.wxop.stat.common.JsonUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 账号统计事件。
 */
public class AccountEvent extends StatEvent {
    private StatAccount account = null;

    public AccountEvent(Context context, int actionType, StatAccount ac, StatSpecifyReportedInfo reportInfo) {
        super(context, actionType, reportInfo);
        this.account = ac;
    }

    @Override
    public EventType getType() {
        return EventType.ADDITION;
    }

    @Override
    public boolean fillJson(JSONObject json) throws JSONException {
        // Both values come from the stored account at fill time, not at construction.
        JsonUtil.jsonPut(json, "qq", this.account.getAccount());
        json.put("acc", (Object) this.account.toJsonString());
        return true;
    }

}
