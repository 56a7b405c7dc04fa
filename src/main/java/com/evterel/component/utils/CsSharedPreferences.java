/*
 * One shared reader; each getter asks XApp.getMyPreferences at call time, so it sees values
 * already applied, and returns the default for a missing key.
 */
package com.evterel.component.utils;

import com.evterel.component.app.XApp;

/**
 * Reads the app's preferences.
 */
public class CsSharedPreferences {
    private static final CsSharedPreferences INSTANCE = new CsSharedPreferences();

    public static CsSharedPreferences getInstance() {
        return INSTANCE;
    }

    public long getLong(String key, long defValue) {
        return XApp.getMyPreferences().getLong(key, defValue);
    }

    public String getString(String key, String defValue) {
        return XApp.getMyPreferences().getString(key, defValue);
    }

    public boolean getBoolean(String key, boolean defValue) {
        return XApp.getMyPreferences().getBoolean(key, defValue);
    }

    public int getInt(String key, int defValue) {
        return XApp.getMyPreferences().getInt(key, defValue);
    }
}
