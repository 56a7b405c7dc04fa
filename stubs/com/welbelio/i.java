// Stand-in for the welbelio SDK's com.welbelio.i (obfuscated name): the SDK's small key-value store.
package com.welbelio;

import android.content.Context;
import android.content.SharedPreferences;

public final class i {
    private static final String PREFS = "welbelio";

    private i() {
    }

    static void a(Context context, String key, String value) {
        prefs(context).edit().putString(key, value).apply();
    }

    /** The stored value, or "" when none. */
    static String a(Context context, String key) {
        return prefs(context).getString(key, "");
    }

    private static SharedPreferences prefs(Context context) {
        return context.getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }
}
