// Stand-in for the Tencent MID SDK's com.tencent.a.a.a.a.h (its util class, obfuscated name):
// string check and conditional JSON put used by the MID record c_2.
package com.tencent.a.a.a.a;

import org.json.JSONException;
import org.json.JSONObject;

public final class h {
    private h() {
    }

    /** A non-blank string. */
    static boolean b(String s) {
        return s != null && s.trim().length() != 0;
    }

    /** Puts the value only when it is a non-blank string. */
    static void a(JSONObject json, String key, String value) throws JSONException {
        if (b(value)) {
            json.put(key, value);
        }
    }
}
