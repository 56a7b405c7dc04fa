/*
 * Stores four values (ui, mc, mid, ts) and converts them to and from JSON. e builds an instance
 * from a string, and toString writes one back using the same keys.
 */
package com.tencent.a.a.a.a;

import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

public final class c_2 {
    long T = 0;
    String a = null;
    String b = null;
    String c = "0";

    /**
     * Runs only when h.b accepts the input. Missing or JSON-null keys keep the defaults (null,
     * null, "0", 0).
     */
    static c_2 e(String jSon) {
        c_2 midInfo = new c_2();
        if (h.b(jSon)) {
            try {
                JSONObject jsonObj = new JSONObject(jSon);
                if (!jsonObj.isNull("ui")) {
                    midInfo.a = jsonObj.getString("ui");
                }
                if (!jsonObj.isNull("mc")) {
                    midInfo.b = jsonObj.getString("mc");
                }
                if (!jsonObj.isNull("mid")) {
                    midInfo.c = jsonObj.getString("mid");
                }
                if (!jsonObj.isNull("ts")) {
                    midInfo.T = jsonObj.getLong("ts");
                }
            } catch (JSONException w) {
                Log.w("MID", w);
            }
        }
        return midInfo;
    }

    private JSONObject n() {
        JSONObject ret = new JSONObject();
        try {
            // The three strings go through h.a, while ts is put directly with put.
            h.a(ret, "ui", this.a);
            h.a(ret, "mc", this.b);
            h.a(ret, "mid", this.c);
            ret.put("ts", this.T);
        } catch (JSONException w) {
            Log.w("MID", w);
        }
        return ret;
    }

    @Override
    public final String toString() {
        return n().toString();
    }

    /**
     * Returns the mid value, which is "0" unless a parse set it.
     */
    public final String a() {
        return this.c;
    }
}
