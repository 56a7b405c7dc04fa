package com.evterel.common;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.evterel.component.app.XApp;

import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicLong;
import java.util.function.BooleanSupplier;

import server.Accounts;
import server.Backend;

/** Shared steps of the common-layer tests: a logged-in passenger, waiting on io work. */
public final class CommonTestSupport {

    private static final AtomicLong PHONES = new AtomicLong(System.nanoTime() % 10000000L);

    private CommonTestSupport() {
    }

    public static String newPhone() {
        return "138" + String.format("%08d", PHONES.incrementAndGet() % 100000000L);
    }

    /** A passenger stored as IdentifyCodeActivity stores a login. */
    public static Accounts.Passenger login() {
        Backend.startOnce();
        Accounts.Passenger p = Accounts.loginDirect(newPhone());
        bindMqttService();
        XApp.getEditor().putBoolean("isLogin", true).putLong("driverId", p.id).putString("sp_token", p.token)
                .putString("passenger_phone", p.phone).putString("passenger_name", p.name).commit();
        return p;
    }

    /** The host binds Paho's MqttService for MqttManager (Robolectric binds nothing by itself). */
    public static void bindMqttService() {
        android.app.Application app = org.robolectric.RuntimeEnvironment.getApplication();
        android.content.Intent intent = new android.content.Intent(app, org.eclipse.paho.android.service.MqttService.class);
        android.os.IBinder binder = org.robolectric.Robolectric.buildService(
                org.eclipse.paho.android.service.MqttService.class, intent).create().get().onBind(intent);
        org.robolectric.Shadows.shadowOf(app).setComponentNameAndServiceForBindService(intent.getComponent(), binder);
    }

    public static void waitUntil(BooleanSupplier done) {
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

    public static void click(Activity a, int id) {
        View v = a.findViewById(id);
        v.performClick();
        ShadowLooper.idleMainLooper();
    }

    public static void type(Activity a, int id, String text) {
        ((TextView) a.findViewById(id)).setText(text);
    }
}
