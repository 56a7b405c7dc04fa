// Stand-in for the Tencent MTA SDK's com.tencent.wxop.stat.common.JsonUtil.
package com.tencent.wxop.stat.common;

import org.json.JSONException;
import org.json.JSONObject;

public final class JsonUtil {
    private JsonUtil() {
    }

    /** Puts the value only when it is a non-blank string. */
    public static void jsonPut(JSONObject json, String key, String value) {
        if (Util.isStringValid(value)) {
            try {
                json.put(key, value);
            } catch (JSONException ignored) {
                // only a null key fails, and keys are constants
            }
        }
    }
}
