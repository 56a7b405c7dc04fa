/*
 * Robolectric tests of the taxi screen against the server package's Accounts and Orders, driven
 * through TaxiTestSupport's helpers. setUp logs a passenger in and places the device location at
 * LAT/LNG. Each test then starts TaxiActivity, either plain or with an order's JSON, and steps it
 * through map drags, place results, button clicks and driver actions on the server. The tests wait
 * on the TaxiFragment's fields, such as currentFragment, order and startPlace. tearDown clears the
 * location system properties and closes everything that TaxiTestSupport opened.
 */
package com.quanora.taxi.mvp;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.view.WindowManager;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.evterel.common.activity.CancelActivity;
import com.evterel.common.activity.EvaActivity;
import com.evterel.component.activity.PlaceActivity;
import com.evterel.component.app.XApp;
import com.google.gson.Gson;
import com.quanora.taxi.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import server.Accounts;
import server.Orders;

import static com.quanora.taxi.mvp.TaxiTestSupport.LAT;
import static com.quanora.taxi.mvp.TaxiTestSupport.LNG;
import static com.quanora.taxi.mvp.TaxiTestSupport.connectPush;
import static com.quanora.taxi.mvp.TaxiTestSupport.drag;
import static com.quanora.taxi.mvp.TaxiTestSupport.fix;
import static com.quanora.taxi.mvp.TaxiTestSupport.fragment;
import static com.quanora.taxi.mvp.TaxiTestSupport.idle;
import static com.quanora.taxi.mvp.TaxiTestSupport.login;
import static com.quanora.taxi.mvp.TaxiTestSupport.serverOrder;
import static com.quanora.taxi.mvp.TaxiTestSupport.start;
import static com.quanora.taxi.mvp.TaxiTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The taxi jobs, each from the screen that opens it, against the backend stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class TaxiJobsTest {

    /**
     * Set fresh in setUp for every test, so each test places its orders for a newly logged-in
     * passenger.
     */
    private Accounts.Passenger passenger;

    @Before
    public void setUp() {
        passenger = login();
        // The location is set after login, so the screen built in each test starts from LAT/LNG.
        fix(LAT, LNG);
    }

    @After
    public void tearDown() {
        // unsearchedStartIsTheFix sets these two properties; clearing them keeps that setting out
        // of later tests.
        System.clearProperty("amap.lat");
        System.clearProperty("amap.lng");
        TaxiTestSupport.closeAll();
    }

    /** The screen as MyOrdersAdapter opens it: the order row's JSON under taxiOrder. */
    private TaxiActivity openWithOrder(Orders.Order o) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TaxiActivity.class);
        // Orders.Order's toJson result is serialized by Gson into the string the screen reads
        // under taxiOrder.
        intent.putExtra("taxiOrder", new Gson().toJson(o.toJson()));
        return start(intent);
    }

    @SuppressWarnings("unchecked")
    private static int nearMarkers(TaxiFragment f) {
        try {
            java.lang.reflect.Field field = TaxiFragment.class.getDeclaredField("nearDriverMarkers");
            field.setAccessible(true);
            return ((java.util.List<Object>) field.get(f)).size();
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** The home tile's route opens the host; the back key closes it. */
    @Test
    public void homeRouteOpensHostAndBackCloses() {
        Application app = RuntimeEnvironment.getApplication();
        // Navigates with the application as context; the started intent is then read from the
        // application's shadow, not from an activity.
        ARouter.getInstance().build("/taxi/TaxiActivity").navigation(app);
        idle();
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(TaxiActivity.class.getName(), started.getComponent().getClassName());

        TaxiActivity a = start(started);
        assertNotNull(fragment(a));
        // FLAG_KEEP_SCREEN_ON is one bit of the window flags, so a non-zero AND means the screen
        // is kept on.
        assertTrue((a.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON) != 0);
        a.onBackPressed();
        assertTrue(a.isFinishing());
    }

    /** A running order is offered; 确定 resumes it in the waiting panel. */
    @Test
    public void unfinishedOrderIsResumed() {
        // The running order exists on the server before the screen opens, so the check made at
        // startup finds it and shows the dialog.
        serverOrder(passenger);
        TaxiActivity a = start(new Intent(RuntimeEnvironment.getApplication(), TaxiActivity.class));
        waitUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("您还有订单未完成，是否继续行程?", shadowOf(dialog).getMessage().toString());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // The positive button resumes the order, and the panel becomes the waiting
        // SendIngFragment.
        waitUntil(() -> fragment(a).currentFragment instanceof SendIngFragment);
    }

    /** A map drag makes the centre the pickup and shows the taxis near it. */
    @Test
    public void draggingMapSetsPickupAndNearTaxis() {
        TaxiActivity a = start(new Intent(RuntimeEnvironment.getApplication(), TaxiActivity.class));
        TaxiFragment f = fragment(a);
        idle();
        // The drag moves the camera. The pickup follows the new centre, and the nearby drivers are
        // loaded for it.
        drag(a.findViewById(R.id.map_view));
        waitUntil(() -> nearMarkers(f) > 0);
        // The pickup equals the camera target to within 1e-9, and the next line shows it has moved
        // away from the starting location.
        assertEquals(f.aMap.getCameraPosition().target.latitude, f.startPlace.lat, 1e-9);
        assertTrue(f.startPlace.lat != LAT);
    }

    /** An end picked in PlaceActivity switches to the create step. */
    @Test
    public void endFromSearchOpensCreateStep() {
        TaxiActivity a = start(new Intent(RuntimeEnvironment.getApplication(), TaxiActivity.class));
        TaxiFragment f = fragment(a);
        idle();
        a.findViewById(R.id.end_place).performClick();
        ShadowActivity.IntentForResult request = shadowOf(a).getNextStartedActivityForResult();
        assertEquals(PlaceActivity.class.getName(), request.intent.getComponent().getClassName());
        assertEquals("请选择终点", request.intent.getStringExtra("hint"));

        // The end is 0.03 degrees north of the start, roughly 3.3 km.
        PoiItem poi = new PoiItem("p1", new LatLonPoint(LAT + 0.03, LNG), "终点", "终点路1号");
        shadowOf(a).receiveResult(request.intent, Activity.RESULT_OK, new Intent().putExtra("poiItem", poi));
        idle();
        assertTrue(f.currentFragment instanceof CreateFragment);
        assertEquals("终点路1号", f.endPlace.detailAddr);
    }

    /** A start picked in PlaceActivity stays; 呼叫出租车 creates the order from it. */
    @Test
    public void placingOrderCreatesItOnServer() {
        TaxiActivity a = start(new Intent(RuntimeEnvironment.getApplication(), TaxiActivity.class));
        TaxiFragment f = fragment(a);
        waitUntil(() -> nearMarkers(f) > 0);
        // Request code 0 delivers a start place and code 1 an end place, straight to the
        // fragment's onActivityResult.
        f.onActivityResult(0, Activity.RESULT_OK, new Intent().putExtra("poiItem",
                new PoiItem("p0", new LatLonPoint(LAT + 0.001, LNG), "天府广场", "人民南路一段")));
        // Lets two seconds of wall-clock time pass, with waitUntil polling, between setting the
        // start and the end.
        long settled = System.currentTimeMillis() + 2000;
        waitUntil(() -> System.currentTimeMillis() > settled);
        PoiItem poi = new PoiItem("p1", new LatLonPoint(LAT + 0.03, LNG), "终点", "终点路1号");
        f.onActivityResult(1, Activity.RESULT_OK, new Intent().putExtra("poiItem", poi));
        idle();
        a.findViewById(R.id.create_btn).performClick();
        waitUntil(() -> f.order != null && f.currentFragment instanceof SendIngFragment);
        Orders.Order o = Orders.get(f.order.orderId);
        assertEquals("taxi", o.serviceType);
        assertEquals("终点", o.endAddress);
        assertEquals("天府广场", o.startAddress);
        assertEquals("人民南路一段", o.startDetail);
        // Compares the stored start latitude with the searched place to within 1e-6 degrees.
        assertEquals(LAT + 0.001, o.startLat, 1e-6);
    }

    /** With no start searched, the order goes out from the located place. */
    @Test
    public void unsearchedStartIsTheFix() {
        // Sets the amap.lat and amap.lng system properties to the starting location; tearDown
        // clears them again.
        System.setProperty("amap.lat", String.valueOf(LAT));
        System.setProperty("amap.lng", String.valueOf(LNG));
        TaxiActivity a = start(new Intent(RuntimeEnvironment.getApplication(), TaxiActivity.class));
        TaxiFragment f = fragment(a);
        waitUntil(() -> nearMarkers(f) > 0);
        PoiItem poi = new PoiItem("p1", new LatLonPoint(LAT + 0.03, LNG), "终点", "终点路1号");
        f.onActivityResult(1, Activity.RESULT_OK, new Intent().putExtra("poiItem", poi));
        idle();
        a.findViewById(R.id.create_btn).performClick();
        waitUntil(() -> f.order != null);
        Orders.Order o = Orders.get(f.order.orderId);
        // With no start searched, the order's start latitude is the located latitude to within
        // 1e-6.
        assertEquals(LAT, o.startLat, 1e-6);
        assertTrue(o.startAddress.length() > 0);
    }

    /** The screen follows the driver control (pushed over MQTT) from dispatch to arrival. */
    @Test
    public void trackingFollowsDriverControl() {
        // The push connection is made before the order exists, so the status changes the driver
        // actions cause reach the screen.
        connectPush(passenger);
        Orders.Order o = serverOrder(passenger);
        TaxiActivity a = openWithOrder(o);
        TaxiFragment f = fragment(a);
        waitUntil(() -> f.currentFragment instanceof SendIngFragment);
        Orders.driverAction(o.id, "dispatch");
        Orders.driverAction(o.id, "accept");
        // dispatch and then accept bring the order to status 10, shown in RunningFragment with the
        // 已接单 title.
        waitUntil(() -> f.order.status == 10 && f.currentFragment instanceof RunningFragment);
        assertEquals("已接单", ((TextView) a.findViewById(R.id.title)).getText().toString());
        Orders.driverAction(o.id, "start");
        // start moves the order to 25 and finish moves it to 30; the screen stays in
        // RunningFragment throughout.
        waitUntil(() -> f.order.status == 25);
        Orders.driverAction(o.id, "finish");
        waitUntil(() -> f.order.status == 30);
        assertTrue(f.currentFragment instanceof RunningFragment);
    }

    /** The waiting panel counts the wait; 取消订单 opens CancelActivity, its OK closes. */
    @Test
    public void waitingPanelCancels() {
        Orders.Order o = serverOrder(passenger);
        // bookTime is in seconds. Setting it 65 s in the past makes the wait timer read 1 minute
        // and some seconds, so the text starts with 1分.
        o.bookTime = System.currentTimeMillis() / 1000 - 65;
        TaxiActivity a = openWithOrder(o);
        TaxiFragment f = fragment(a);
        waitUntil(() -> f.currentFragment instanceof SendIngFragment);
        waitUntil(() -> ((TextView) a.findViewById(R.id.text_time)).getText().toString().startsWith("1分"));
        a.findViewById(R.id.cancel_con).performClick();
        ShadowActivity.IntentForResult request = shadowOf(a).getNextStartedActivityForResult();
        assertEquals(CancelActivity.class.getName(), request.intent.getComponent().getClassName());
        assertEquals("taxi", request.intent.getStringExtra("orderType"));
        assertEquals(o.id, request.intent.getLongExtra("orderId", 0));
        // An OK result from CancelActivity finishes the taxi screen.
        shadowOf(a).receiveResult(request.intent, Activity.RESULT_OK, new Intent());
        assertTrue(a.isFinishing());
    }

    /** The in-trip panel shows the driver and car the server assigned. */
    @Test
    public void runningPanelShowsDriver() {
        Orders.Order o = serverOrder(passenger);
        // accept gives the order a driver and vehicle, which the running panel then shows.
        Orders.driverAction(o.id, "accept");
        TaxiActivity a = openWithOrder(o);
        TaxiFragment f = fragment(a);
        waitUntil(() -> f.currentFragment instanceof RunningFragment
                && ((TextView) a.findViewById(R.id.car_number)).getText().length() > 0);
        assertEquals(o.driver.name, ((TextView) a.findViewById(R.id.driver_name)).getText().toString());
        assertEquals(o.driver.vehicleNo, ((TextView) a.findViewById(R.id.car_number)).getText().toString());
    }

    /** A finished trip opens the evaluation; a cancelled one shows the notice once. */
    @Test
    public void endedOrderOpensEvaluationOrCancelNotice() {
        Orders.Order done = serverOrder(passenger);
        Orders.driverAction(done.id, "accept");
        Orders.driverAction(done.id, "finish");
        // A finished and paid order opens the evaluation screen and closes the taxi screen.
        Orders.markPaid(done);
        TaxiActivity a = openWithOrder(done);
        waitUntil(a::isFinishing);
        Intent eva = shadowOf(a).getNextStartedActivity();
        assertEquals(EvaActivity.class.getName(), eva.getComponent().getClassName());
        assertEquals(done.id, eva.getLongExtra("orderId", 0));

        Orders.Order gone = serverOrder(passenger);
        Orders.driverAction(gone.id, "cancel");
        TaxiActivity b = openWithOrder(gone);
        waitUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(android.R.id.message) != null
                && "当前订单已取消".equals(((TextView) ShadowDialog.getLatestDialog()
                .findViewById(android.R.id.message)).getText().toString()));
        // The cancelled id is stored in cancel_ids, and that record is what stops the notice from
        // showing a second time.
        assertTrue(XApp.getMyPreferences().getString("cancel_ids", "").contains(String.valueOf(gone.id)));
    }

    /** The security centre needs a login. */
    @Test
    public void securityCentreAsksForLogin() {
        // Clears the login flag and token that setUp's login stored, so the screen sees a
        // logged-out user.
        XApp.getEditor().putBoolean("isLogin", false).putString("sp_token", "").commit();
        TaxiActivity a = start(new Intent(RuntimeEnvironment.getApplication(), TaxiActivity.class));
        idle();
        a.findViewById(R.id.sec_center).performClick();
        Intent next = shadowOf(a).getNextStartedActivity();
        assertNotNull(next);
        // Only the class name's ending is checked, which leaves the login activity's package open.
        assertTrue(next.getComponent().getClassName().endsWith("LoginActivity"));
    }

    /** Re-centre goes back to the fix at zoom 16 and turns following on. */
    @Test
    public void relocateReturnsToFix() {
        TaxiActivity a = start(new Intent(RuntimeEnvironment.getApplication(), TaxiActivity.class));
        TaxiFragment f = fragment(a);
        idle();
        // Moves the camera 0.05 degrees away at zoom 12, so returning to LAT at zoom 16 shows that
        // re-centring happened.
        f.aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(LAT + 0.05, LNG + 0.05), 12));
        idle();
        a.findViewById(R.id.loc_refresh).performClick();
        idle();
        assertEquals(LAT, f.aMap.getCameraPosition().target.latitude, 1e-6);
        assertEquals(16f, f.aMap.getCameraPosition().zoom, 0.01);
    }

    // ------------------------------------------------------------------ rules

    /** A pickup more than 200 m from the fix asks first; 否 goes back to place selection. */
    @Test
    public void farPickupAsksBeforeOrdering() {
        TaxiActivity a = start(new Intent(RuntimeEnvironment.getApplication(), TaxiActivity.class));
        TaxiFragment f = fragment(a);
        idle();
        // 0.01 degrees of latitude is about 1.1 km, well beyond the 200 m limit from the located
        // position.
        f.startPlace.lat = LAT + 0.01;
        f.startPlace.lng = LNG;
        PoiItem poi = new PoiItem("p1", new LatLonPoint(LAT + 0.03, LNG), "终点", "终点路1号");
        f.onActivityResult(1, Activity.RESULT_OK, new Intent().putExtra("poiItem", poi));
        idle();
        a.findViewById(R.id.create_btn).performClick();
        idle();
        // The question is a support-library AlertDialog, and BUTTON_NEGATIVE is the same
        // DialogInterface constant for both dialog classes.
        android.support.v7.app.AlertDialog ask = (android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog();
        ask.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        idle();
        assertTrue(f.currentFragment instanceof PlaceFragment);
        // Answering no leaves the server without any order for the passenger.
        assertTrue(Orders.of(passenger.id).isEmpty());
    }

    /** An order the server no longer knows (ORDER_IS_NULL_ERR) counts as cancelled. */
    @Test
    public void missingOrderCountsAsCancelled() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TaxiActivity.class);
        // Id 987654 is not an order on the server, so the lookup fails the way a missing order
        // does.
        TaxiActivity a = start(intent.putExtra("taxiOrder", "{\"id\":987654}"));
        waitUntil(() -> XApp.getMyPreferences().getString("cancel_ids", "").contains("987654"));
        assertEquals("当前订单已取消", ((TextView) ShadowDialog.getLatestDialog()
                .findViewById(android.R.id.message)).getText().toString());
    }
}
