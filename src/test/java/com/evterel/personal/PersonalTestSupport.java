package com.evterel.personal;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.evterel.component.app.XApp;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicLong;
import java.util.function.BooleanSupplier;

import server.Accounts;
import server.Backend;

/**
 * Shared steps of the personal-centre tests: a logged-in passenger on the backend stand-in, and
 * waiting for io work while the main looper runs.
 */
final class PersonalTestSupport {

    private static final AtomicLong PHONES = new AtomicLong(System.nanoTime() % 100000000L);

    private PersonalTestSupport() {
    }

    /** A new passenger, logged in as the app stores a login (prefs written by IdentifyCodeActivity). */
    static Accounts.Passenger login() {
        Backend.startOnce();
        Accounts.Passenger p = Accounts.loginDirect("139" + String.format("%08d", PHONES.incrementAndGet() % 100000000L));
        com.evterel.common.CommonTestSupport.bindMqttService();
        XApp.getEditor().putBoolean("isLogin", true).putLong("driverId", p.id).putString("sp_token", p.token)
                .putString("passenger_phone", p.phone).putString("passenger_name", p.name)
                .putBoolean("SP_PAY_BALANCE", true).commit();
        return p;
    }

    static void waitUntil(BooleanSupplier done) {
        long end = System.currentTimeMillis() + 15000;
        while (System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
            if (done.getAsBoolean()) {
                return;
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        throw new AssertionError("condition not reached in time");
    }

    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    static void click(Activity a, int id) {
        View v = a.findViewById(id);
        v.performClick();
        ShadowLooper.idleMainLooper();
    }

    /** Clicks the first view under root that shows exactly this text. */
    static boolean clickText(View root, String label) {
        if (root instanceof TextView && label.equals(((TextView) root).getText().toString())) {
            root.performClick();
            ShadowLooper.idleMainLooper();
            return true;
        }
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
        if (c.getResponseCode() != 200) {
            throw new AssertionError("HTTP " + c.getResponseCode());
        }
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
        Intent i = org.robolectric.Shadows.shadowOf(org.robolectric.RuntimeEnvironment.getApplication())
                .getNextStartedActivity();
        if (i == null) {
            throw new AssertionError("no screen for " + path);
        }
        try {
            @SuppressWarnings("unchecked")
            Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(i.getComponent().getClassName());
            return Robolectric.buildActivity(cls, i).setup().get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    static <T extends Activity> T start(Class<T> cls, Intent intent) {
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    static <T extends Activity> T start(Class<T> cls) {
        return Robolectric.buildActivity(cls).setup().get();
    }
}
