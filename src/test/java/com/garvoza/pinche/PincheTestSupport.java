package com.garvoza.pinche;

import com.evterel.component.app.XApp;
import com.evterel.component.entity.EmLoc;
import com.google.gson.Gson;

import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicLong;
import java.util.function.BooleanSupplier;

import server.Accounts;
import server.Backend;

/**
 * Shared steps of the carpool and intercity tests: a logged-in passenger with a company on the
 * backend stand-in, a location fix, and waiting for io work while the main looper runs.
 */
public final class PincheTestSupport {

    private static final AtomicLong PHONES = new AtomicLong(System.nanoTime() % 10000000L);

    /** Beijing South station of the backend's line 1. */
    public static final double LAT = 39.8652;
    public static final double LNG = 116.3786;

    private PincheTestSupport() {
    }

    public static Accounts.Passenger login() {
        Backend.startOnce();
        Accounts.Passenger p = Accounts.loginDirect("136" + String.format("%08d", PHONES.incrementAndGet() % 100000000L));
        XApp.getEditor().putBoolean("isLogin", true).putLong("driverId", p.id).putString("sp_token", p.token)
                .putString("passenger_phone", p.phone).putString("passenger_name", p.name)
                .putString("SP_COMPANY_INFO", "{\"id\":1,\"companyName\":\"测试公司\",\"telephone\":\"4000000000\",\"cityCode\":\"010\"}")
                .commit();
        EmLoc loc = new EmLoc();
        loc.latitude = LAT;
        loc.longitude = LNG;
        loc.address = "北京南站";
        XApp.getEditor().putString("lastLoc", new Gson().toJson(loc)).commit();
        return p;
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
}
