/*
 * Helpers shared by the module tests. login creates a passenger through the server package, stores
 * the session in shared preferences under the keys the app reads, and binds Paho's MqttService.
 * connectPush then opens an MQTT session on that binding. waitUntil pumps the main looper while io
 * work completes, and closeAll undoes ActivityStack and MqttManager state after each test.
 */
package com.evterel.common;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.evterel.component.AppConstants;
import com.evterel.component.app.ActivityStack;
import com.evterel.component.app.XApp;
import com.evterel.component.entity.EmLoc;
import com.evterel.component.push.MqttManager;
import com.google.gson.Gson;

import org.eclipse.paho.android.service.MqttService;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicLong;
import java.util.function.BooleanSupplier;

import server.Accounts;
import server.Backend;

import static org.robolectric.Shadows.shadowOf;

/**
 * Steps shared by every module's tests: a logged-in passenger, Paho's service bound as the host binds
 * it, waiting on io work, and closeAll after each test (static state outlives a test in the sandbox).
 */
public class CommonTestSupport {

    /**
     * Seeded from nanoTime modulo 10^7, so runs start at different numbers. Incrementing keeps
     * every call within a run distinct.
     */
    private static final AtomicLong PHONES = new AtomicLong(System.nanoTime() % 10000000L);

    protected CommonTestSupport() {
    }

    public static String newPhone() {
        // Gives 11 digits. A counter of 1234568 yields "138" + "01234568"; modulo 10^8 and
        // zero-padding hold the suffix at eight digits.
        return "138" + String.format("%08d", PHONES.incrementAndGet() % 100000000L);
    }

    /** A new passenger stored as IdentifyCodeActivity stores a login. */
    public static Accounts.Passenger login() {
        Backend.startOnce();
        // The server returns the passenger with the id, token, phone and name stored below.
        Accounts.Passenger p = Accounts.loginDirect(newPhone());
        // Binding happens before the session is written, so any MQTT connect the app starts has a
        // service to reach.
        bindMqttService();
        // The passenger id goes under the key "driverId". commit makes the login visible before
        // the next activity is built.
        XApp.getEditor().putBoolean("isLogin", true).putLong("driverId", p.id).putString("sp_token", p.token)
                .putString("passenger_phone", p.phone).putString("passenger_name", p.name).commit();
        return p;
    }

    /** The host binds Paho's MqttService for MqttManager (Robolectric binds nothing by itself). */
    public static void bindMqttService() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MqttService.class);
        // Creates a real MqttService and registers its binder, so every bindService call for that
        // component receives it.
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindService(intent.getComponent(),
                Robolectric.buildService(MqttService.class, intent).create().get().onBind(intent));
    }

    /** Connects the app's MQTT session for this passenger, as HomePresenter does after login. */
    public static void connectPush(Accounts.Passenger p) {
        // These static fields stay set across tests. They must be assigned before the connection
        // is created, since the connection reads them.
        AppConstants.MQTT_TOPIC = server.Mqtt.UP_TOPIC;
        AppConstants.MQTT_USER_NAME = "passenger";
        AppConstants.MQTT_PASSWORD = "passenger-" + p.id;
        AppConstants.MQTT_CLIENT_ID = "passenger-" + p.id;
        bindMqttService();
        // Releasing first makes getInstance build a fresh manager with the credentials just set.
        MqttManager.release();
        MqttManager.getInstance().creatConnect();
        waitUntil(() -> MqttManager.getInstance().isConnected());
    }

    /** After each test: ends the screens it left open (the app's ActivityStack) and the MQTT session. */
    @SuppressWarnings("unchecked")
    public static void closeAll() {
        try {
            // The open-activity list is a private static field, reachable only by reflection.
            java.lang.reflect.Field f = ActivityStack.class.getDeclaredField("activityStack");
            f.setAccessible(true);
            ActivityStack.getInstance();
            // The loop works on a copy, and the shared list is cleared before any activity is
            // destroyed. Destroy callbacks therefore never change the list being iterated.
            List<Activity> open = new ArrayList<>((List<Activity>) f.get(null));
            ((List<Activity>) f.get(null)).clear();
            android.app.Instrumentation in = androidx.test.platform.app.InstrumentationRegistry.getInstrumentation();
            for (Activity a : open) {
                // Activities already destroyed are skipped. The others get pause, stop and destroy
                // in lifecycle order.
                if (!a.isDestroyed()) {
                    in.callActivityOnPause(a);
                    in.callActivityOnStop(a);
                    in.callActivityOnDestroy(a);
                }
            }
        } catch (ReflectiveOperationException e) {
            // A missing field or blocked access fails the test instead of leaving state behind.
            throw new AssertionError(e);
        }
        // Runs even when no activity was open, so no MQTT connection carries into the next test.
        MqttManager.release();
    }

    /** The last fix, as LocReceiver stores it. */
    public static void fix(double lat, double lng) {
        // Stored as JSON under "lastLoc" with a fixed address and an accuracy of 10.
        EmLoc loc = new EmLoc();
        loc.latitude = lat;
        loc.longitude = lng;
        loc.address = "测试位置";
        loc.accuracy = 10;
        XApp.getEditor().putString("lastLoc", new Gson().toJson(loc)).commit();
    }

    public static <T extends Activity> T start(Class<T> cls, Intent intent) {
        // setup() runs the activity through create, start and resume before returning it.
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    public static <T extends Activity> T start(Class<T> cls) {
        return Robolectric.buildActivity(cls).setup().get();
    }

    /**
     * Each round idles the main looper for 50 ms of looper time, checks the condition, then sleeps
     * 20 ms so background threads can progress. It gives up with an AssertionError after 15
     * seconds of wall time.
     */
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

    public static void idle() {
        ShadowLooper.idleMainLooper();
    }

    /**
     * Idling after the click runs any main-thread work the click posted.
     */
    public static void click(Activity a, int id) {
        a.findViewById(id).performClick();
        ShadowLooper.idleMainLooper();
    }

    /**
     * Only sets the text; nothing is idled, so callers run any follow-up themselves.
     */
    public static void type(Activity a, int id, String text) {
        ((TextView) a.findViewById(id)).setText(text);
    }

    public static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** A finger drag across the map view (moves the camera and ends in a camera-change finish). */
    public static void drag(View map) {
        // Touch down at (300,600), two moves of 50 px each, and release at (300,700), all 20 ms
        // apart.
        long t = SystemClock.uptimeMillis();
        map.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 300, 600, 0));
        map.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, 300, 650, 0));
        map.dispatchTouchEvent(MotionEvent.obtain(t, t + 40, MotionEvent.ACTION_MOVE, 300, 700, 0));
        map.dispatchTouchEvent(MotionEvent.obtain(t, t + 60, MotionEvent.ACTION_UP, 300, 700, 0));
    }
}
