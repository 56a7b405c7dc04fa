package com.quanora.taxi.mvp;

import android.content.ComponentName;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.evterel.component.AppConstants;
import com.evterel.component.app.XApp;
import com.evterel.component.push.MqttManager;
import com.evterel.component.entity.EmLoc;
import com.google.gson.Gson;

import org.eclipse.paho.android.service.MqttService;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicLong;
import java.util.function.BooleanSupplier;

import server.Accounts;
import server.Backend;
import server.Orders;

import static org.robolectric.Shadows.shadowOf;

/**
 * Shared steps of the taxi tests: a logged-in passenger on the backend stand-in, a location fix,
 * and waiting for io work while the main looper runs.
 */
final class TaxiTestSupport {

    private static final AtomicLong PHONES = new AtomicLong(System.nanoTime() % 10000000L);

    /** Near the backend's first company (drivers stand there). */
    static final double LAT = 39.9219;
    static final double LNG = 116.4436;

    private TaxiTestSupport() {
    }

    /** A new passenger, logged in as IdentifyCodeActivity stores a login. */
    static Accounts.Passenger login() {
        Backend.startOnce();
        Accounts.Passenger p = Accounts.loginDirect("137" + String.format("%08d", PHONES.incrementAndGet() % 100000000L));
        XApp.getEditor().putBoolean("isLogin", true).putLong("driverId", p.id).putString("sp_token", p.token)
                .putString("passenger_phone", p.phone).putString("passenger_name", p.name).commit();
        return p;
    }

    /** The last fix, as LocReceiver stores it. */
    static void fix(double lat, double lng) {
        EmLoc loc = new EmLoc();
        loc.latitude = lat;
        loc.longitude = lng;
        loc.address = "测试位置";
        loc.accuracy = 10;
        XApp.getEditor().putString("lastLoc", new Gson().toJson(loc)).commit();
    }

    /** A taxi order of this passenger on the server, from the company point to 3 km north. */
    static Orders.Order serverOrder(Accounts.Passenger p) {
        Orders.Order o = Orders.create("taxi", p, null);
        o.startLat = LAT;
        o.startLng = LNG;
        o.startAddress = "起点";
        o.endLat = LAT + 0.03;
        o.endLng = LNG;
        o.endAddress = "终点";
        return o;
    }

    /** Connects the app's MQTT session for this passenger, as HomePresenter does after login. */
    static void connectPush(Accounts.Passenger p) {
        AppConstants.MQTT_TOPIC = server.Mqtt.UP_TOPIC;
        AppConstants.MQTT_USER_NAME = "passenger";
        AppConstants.MQTT_PASSWORD = "passenger-" + p.id;
        AppConstants.MQTT_CLIENT_ID = "passenger-" + p.id;
        MqttService service = Robolectric.setupService(MqttService.class);
        shadowOf(XApp.getInstance()).setComponentNameAndServiceForBindService(
                new ComponentName(XApp.getInstance(), MqttService.class), service.onBind(new Intent()));
        MqttManager.release();
        MqttManager.getInstance().creatConnect();
        waitUntil(() -> MqttManager.getInstance().isConnected());
    }

    /** A finger drag across the map view (moves the camera and ends in a camera-change finish). */
    static void drag(View map) {
        long t = SystemClock.uptimeMillis();
        map.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 300, 600, 0));
        map.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, 300, 650, 0));
        map.dispatchTouchEvent(MotionEvent.obtain(t, t + 40, MotionEvent.ACTION_MOVE, 300, 700, 0));
        map.dispatchTouchEvent(MotionEvent.obtain(t, t + 60, MotionEvent.ACTION_UP, 300, 700, 0));
    }

    private static final java.util.List<org.robolectric.android.controller.ActivityController<?>> STARTED =
            new java.util.ArrayList<>();

    static TaxiActivity start(Intent intent) {
        org.robolectric.android.controller.ActivityController<TaxiActivity> c = Robolectric.buildActivity(TaxiActivity.class, intent);
        STARTED.add(c);
        return c.setup().get();
    }

    /** Ends what a test started (screens stop polling when paused; the push session closes). */
    static void closeAll() {
        for (org.robolectric.android.controller.ActivityController<?> c : STARTED) {
            try {
                c.pause().stop().destroy();
            } catch (RuntimeException ignored) {
                // a screen that already finished itself
            }
        }
        STARTED.clear();
        MqttManager.release();
    }

    static TaxiFragment fragment(TaxiActivity a) {
        return (TaxiFragment) a.getSupportFragmentManager().findFragmentById(com.quanora.taxi.R.id.main_fl);
    }

    static void idle() {
        ShadowLooper.idleMainLooper();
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
}
