/*
 * Fluent wrapper over the editor from XApp.getEditor: each put returns this, and nothing is stored
 * until apply or commit.
 */
package com.evterel.component.utils;

import android.content.SharedPreferences;

import com.evterel.component.app.XApp;

/**
 * Writes the app's preferences (chained, then apply()).
 */
public class CsEditor {

    public static CsEditor getInstance() {
        // Each call builds a new wrapper, but the editor it holds is whatever XApp.getEditor
        // returns.
        return new CsEditor();
    }

    private final SharedPreferences.Editor editor = XApp.getEditor();

    public CsEditor putLong(String key, long value) {
        editor.putLong(key, value);
        return this;
    }

    public CsEditor putString(String key, String value) {
        editor.putString(key, value);
        return this;
    }

    public CsEditor putBoolean(String key, boolean value) {
        editor.putBoolean(key, value);
        return this;
    }

    public CsEditor putInt(String key, int value) {
        editor.putInt(key, value);
        return this;
    }

    public void apply() {
        // apply writes in the background and reports nothing; commit writes synchronously and
        // returns whether it succeeded.
        editor.apply();
    }

    public boolean commit() {
        return editor.commit();
    }
}
