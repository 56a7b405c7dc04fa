/*
 * Reports the session environment. fillJson writes the user type from the inherited device info,
 * then an optional config object under "cfg", then a "ncts" flag of 1 when Util.isNewSession
 * reports a new session. Last, it writes the EnvironmentInfo created at construction, with no
 * thread.
 */
package com.tencent.wxop.stat.event;

import android.content.Context;

import com.tencent.wxop.stat.StatSpecifyReportedInfo;
import com.tencent.wxop.stat.common.EnvironmentInfo;
import com.tencent.wxop.stat.common.Util;

import org.json.JSONException;
import org.json.JSONObject;

public class SessionEnvEvent extends StatEvent {

    private EnvironmentInfo sender;
    private JSONObject config = null;

    public SessionEnvEvent(Context context, int actionType, JSONObject config, StatSpecifyReportedInfo reportInfo) {
        super(context, actionType, reportInfo);
        this.sender = new EnvironmentInfo(context);
        this.config = config;
    }

    @Override
    public EventType getType() {
        return EventType.SESSION_ENV;
    }

    @Override
    public boolean fillJson(JSONObject json) throws JSONException {
        // StatEvent.fillCommon has already put "ut" from the same device info, so this writes that
        // value again under the same key.
        if (this.networkInfo != null) {
            json.put("ut", this.networkInfo.getUserType());
        }
        if (this.config != null) {
            json.put("cfg", this.config);
        }

        if (Util.isNewSession(this.context)) {
            json.put("ncts", 1);
        }

        this.sender.writeJson(json, null);
        return true;
    }

}
