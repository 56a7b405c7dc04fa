/*
 * Sets up and drives the personal-centre tests. It logs a passenger in, presses a view by its
 * visible label, sends token-carrying form requests to the test backend, and opens a screen from
 * its route path. clickText and fromDrawer both idle the main looper after acting, so the work the
 * app posted has run before the caller asserts. postForm talks to the backend over HTTP, so the
 * backend must be answering at Backend.baseUrl().
 */
package com.evterel.personal;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.evterel.component.app.XApp;

import org.robolectric.shadows.ShadowLooper;

import server.Accounts;
import server.Backend;

/** The personal-centre tests' own steps; the shared ones (login, waitUntil, closeAll ...) are CommonTestSupport's. */
final class PersonalTestSupport extends com.evterel.common.CommonTestSupport {

    /** A new passenger, logged in as the app stores a login, who may pay from the balance. */
    public static Accounts.Passenger login() {
        Accounts.Passenger p = com.evterel.common.CommonTestSupport.login();
        // commit() writes synchronously, so the flag is stored before any screen built afterwards
        // reads it.
        XApp.getEditor().putBoolean("SP_PAY_BALANCE", true).commit();
        return p;
    }

    /** Clicks the first view under root that shows exactly this text. */
    static boolean clickText(View root, String label) {
        // Walks depth-first, parent before children. A TextView matches only when its whole text
        // equals label, so a partial text never matches.
        if (root instanceof TextView && label.equals(((TextView) root).getText().toString())) {
            root.performClick();
            // Runs what the click posted to the main thread before returning, so callers can
            // assert at once.
            ShadowLooper.idleMainLooper();
            return true;
        }
        // Children are tried in index order and the walk stops at the first hit. A label found
        // nowhere gives false rather than throwing.
        if (root instanceof android.view.ViewGroup) {
            android.view.ViewGroup g = (android.view.ViewGroup) root;
            for (int i = 0; i < g.getChildCount(); i++) {
                if (clickText(g.getChildAt(i), label)) {
                    return true;
                }
            }
        }
        return false;
    }

    /** A form POST to the backend stand-in as the app sends it (values encrypted, token header). */
    static void postForm(String path, String token, String... kv) throws Exception {
        StringBuilder body = new StringBuilder();
        // Reads kv as key, value pairs. The i + 1 < length test drops a trailing key with no
        // value, so ("a", "1", "b") sends only a=<encrypted 1>. Only values are encrypted and
        // URL-encoded; keys go as written.
        for (int i = 0; i + 1 < kv.length; i += 2) {
            body.append(body.length() == 0 ? "" : "&").append(kv[i]).append('=')
                    .append(java.net.URLEncoder.encode(server.Crypto.aesEncrypt(kv[i + 1]), "UTF-8"));
        }
        java.net.HttpURLConnection c = (java.net.HttpURLConnection) new java.net.URL(Backend.baseUrl() + path).openConnection();
        c.setRequestMethod("POST");
        c.setDoOutput(true);
        c.setRequestProperty("token", token);
        c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        c.getOutputStream().write(body.toString().getBytes("UTF-8"));
        // Any status but 200 fails the test. getResponseCode also performs the request, so the
        // body has to be written before it.
        if (c.getResponseCode() != 200) {
            throw new AssertionError("HTTP " + c.getResponseCode());
        }
        // The response body is only closed, never read.
        c.getInputStream().close();
    }

    /**
     * Opens a personal screen the way the home drawer (BaseHomeActivity.onClick) does: ARouter
     * navigation to its path; returns the screen that was started. (HomeActivity itself does not
     * start under Robolectric: its MQTT service binding is null.)
     */
    static Activity fromDrawer(String path) {
        com.alibaba.android.arouter.launcher.ARouter.getInstance().build(path).navigation();
        ShadowLooper.idleMainLooper();
        // navigation() is given no context here, so the started intent is looked up on the
        // application's shadow, not on an activity's.
        Intent i = org.robolectric.Shadows.shadowOf(org.robolectric.RuntimeEnvironment.getApplication())
                .getNextStartedActivity();
        if (i == null) {
            throw new AssertionError("no screen for " + path);
        }
        try {
            @SuppressWarnings("unchecked")
            Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(i.getComponent().getClassName());
            return start(cls, i);
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }
}
