/*
 * Drives ZhuancheActivity through the private-car jobs under Robolectric, while orders are created
 * on the server and advanced with Orders.driverAction. setUp logs a passenger in and fixes the
 * location at the point where serverOrder starts its routes. Each test opens the screen either
 * plain or with an order's JSON under zhuancheOrder, then polls with waitUntil until the fragment
 * reaches the expected step (sending, running, finished, create or place). tearDown calls closeAll
 * after every test, and the helpers build the create step and read the latest dialog's message.
 */
package com.quanora.zhuanche.mvp;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.evterel.common.activity.CancelActivity;
import com.evterel.common.activity.EvaActivity;
import com.evterel.component.app.XApp;
import com.google.gson.Gson;
import com.quanora.zhuanche.R;
import com.quanora.zhuanche.activity.FeeDetailActivity;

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

import static com.quanora.zhuanche.mvp.ZcTestSupport.LAT;
import static com.quanora.zhuanche.mvp.ZcTestSupport.LNG;
import static com.quanora.zhuanche.mvp.ZcTestSupport.connectPush;
import static com.quanora.zhuanche.mvp.ZcTestSupport.drag;
import static com.quanora.zhuanche.mvp.ZcTestSupport.fix;
import static com.quanora.zhuanche.mvp.ZcTestSupport.fragment;
import static com.quanora.zhuanche.mvp.ZcTestSupport.idle;
import static com.quanora.zhuanche.mvp.ZcTestSupport.login;
import static com.quanora.zhuanche.mvp.ZcTestSupport.serverOrder;
import static com.quanora.zhuanche.mvp.ZcTestSupport.start;
import static com.quanora.zhuanche.mvp.ZcTestSupport.text;
import static com.quanora.zhuanche.mvp.ZcTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The private car jobs, each from the screen that opens it, against the backend stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class ZhuancheJobsTest {

    /**
     * Holds the passenger returned by login; it owns the server orders, has its balance topped up
     * and receives pushes.
     */
    private Accounts.Passenger passenger;

    @Before
    public void setUp() {
        passenger = login();
        // The fix uses the same point where serverOrder begins its routes, so the map and the
        // orders start at one place.
        fix(LAT, LNG);
    }

    @After
    public void tearDown() {
        ZcTestSupport.closeAll();
    }

    private static Intent plain() {
        // The intent carries no extras; tests that need an existing order add one through
        // openWithOrder.
        return new Intent(RuntimeEnvironment.getApplication(), ZhuancheActivity.class);
    }

    /** The screen as MyOrdersAdapter opens it: the order row's JSON under zhuancheOrder. */
    private ZhuancheActivity openWithOrder(Orders.Order o) {
        // o.toJson() is turned into a string by Gson, so the extra is a String, the form read back
        // through getStringExtra in bookedOrderOpensOwnScreen.
        return start(plain().putExtra("zhuancheOrder", new Gson().toJson(o.toJson())));
    }

    private static String dialogMessage() {
        // Returns an empty string rather than null when there is no dialog or it has no
        // android.R.id.message view, so a poll can compare the result with equals.
        Dialog d = ShadowDialog.getLatestDialog();
        TextView m = d == null ? null : d.findViewById(android.R.id.message);
        return m == null ? "" : m.getText().toString();
    }

    /** The create step with the first business (专车) and an end 3 km north. */
    private ZhuancheActivity atCreateStep() {
        ZhuancheActivity a = start(plain());
        ZhuancheFragment f = fragment(a);
        // Waiting for a selected business makes sure the place step has loaded the company's
        // businesses before the places are filled in.
        waitUntil(() -> f.placeFragment.getSelectedBusiness() != null);
        // The start place is written into fields directly rather than taken from the map, so the
        // create step gets fixed coordinates.
        f.startPlace.lat = LAT;
        f.startPlace.lng = LNG;
        f.startPlace.address = "起点";
        PoiItem poi = new PoiItem("p1", new LatLonPoint(LAT + 0.03, LNG), "终点", "终点路1号");
        // A result with request code 1 and a poiItem extra is handled as an end chosen from
        // search; the point lies 0.03 degrees north, about 3.3 km.
        f.onActivityResult(1, Activity.RESULT_OK, new Intent().putExtra("poiItem", poi));
        // idle lets the work posted while handling the result run before the activity is returned.
        idle();
        return a;
    }

    /** The home tile's route (with its title) opens the host; back closes it. */
    @Test
    public void homeRouteOpensHost() {
        Application app = RuntimeEnvironment.getApplication();
        // ARouter resolves the path to ZhuancheActivity; Robolectric only records the start, so
        // the test reads it back and launches it itself with start.
        ARouter.getInstance().build("/zhuanche/ZhuancheActivity").withString("title", "专车").navigation(app);
        idle();
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(ZhuancheActivity.class.getName(), started.getComponent().getClassName());
        ZhuancheActivity a = start(started);
        assertEquals("专车", text(a, R.id.title));
        a.onBackPressed();
        assertTrue(a.isFinishing());
    }

    /** In trip the toolbar offers 行程分享. */
    @Test
    public void tripShareOfferedInTrip() {
        Orders.Order o = serverOrder(passenger);
        // accept followed by start moves the server order into the trip, so the screen opens on
        // RunningFragment.
        Orders.driverAction(o.id, "accept");
        Orders.driverAction(o.id, "start");
        ZhuancheActivity a = openWithOrder(o);
        waitUntil(() -> fragment(a).getCurrentFragment() instanceof RunningFragment);
        assertEquals("行程分享", text(a, R.id.right_text));
        a.findViewById(R.id.right_text).performClick();
        idle();
        // The share sheet is expected to be the first dialog shown in this test; its tv_content id
        // comes from the securitycenter module's resources.
        Dialog sheet = ShadowDialog.getShownDialogs().get(0);
        assertTrue(sheet.isShowing());
        TextView summary = sheet.findViewById(cn.brarotia.hf.securitycenter.R.id.tv_content);
        // The summary must include the vehicle number of the driver that the server order carries.
        assertTrue(summary.getText().toString().contains(o.driver.vehicleNo));
    }

    /** A running order is offered; 确定 resumes it. */
    @Test
    public void unfinishedOrderIsResumed() {
        // The order is only created, never accepted, and the returned object is not kept; its
        // presence on the server is what makes a plain start offer it in an AlertDialog.
        serverOrder(passenger);
        ZhuancheActivity a = start(plain());
        waitUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // After the positive button is pressed, an unaccepted order is expected to resume on the
        // sending step.
        waitUntil(() -> fragment(a).getCurrentFragment() instanceof SendIngFragment);
    }

    /** A map drag makes the centre the pickup and counts the cars near it. */
    @Test
    public void draggingMapSetsPickupAndNearCars() throws Exception {
        ZhuancheActivity a = start(plain());
        ZhuancheFragment f = fragment(a);
        idle();
        // drag pans the map view, and the fragment then takes the new camera centre as the pickup.
        drag(a.findViewById(R.id.map_view));
        // driverMarkers is private, so reflection reads it; the list is expected to fill once the
        // query for nearby cars returns.
        java.lang.reflect.Field markers = ZhuancheFragment.class.getDeclaredField("driverMarkers");
        markers.setAccessible(true);
        waitUntil(() -> {
            try {
                return !((java.util.List<?>) markers.get(f)).isEmpty();
            } catch (IllegalAccessException e) {
                // The lambda cannot throw a checked IllegalAccessException, so it is wrapped in an
                // AssertionError that fails the test.
                throw new AssertionError(e);
            }
        });
        // The pickup must equal the camera target and differ from the fix, which proves it came
        // from the drag and not from the location.
        assertEquals(f.aMap.getCameraPosition().target.latitude, f.startPlace.lat, 1e-9);
        assertTrue(f.startPlace.lat != LAT);
    }

    /** The company's businesses become tabs; the booking one shows the booking-time row. */
    @Test
    public void businessesBecomeTabs() {
        ZhuancheActivity a = start(plain());
        ZhuancheFragment f = fragment(a);
        // Three tabs are expected from the company's businesses, and the one selected by default
        // must read 专车.
        waitUntil(() -> f.placeFragment.tabLayout.getTabCount() == 3);
        assertEquals("专车", f.placeFragment.getSelectedBusiness().getText());
        f.placeFragment.tabLayout.getTabAt(2).select();
        // The third tab has childBusinessType 3; the booking tests use that type for the business
        // whose ll_booke_time row appears.
        assertEquals(3, f.placeFragment.getSelectedBusiness().childBusinessType);
        assertTrue(a.findViewById(R.id.ll_booke_time).isShown());
    }

    /** An end from search opens the create step, which shows the estimate. */
    @Test
    public void endFromSearchShowsEstimate() {
        ZhuancheActivity a = atCreateStep();
        ZhuancheFragment f = fragment(a);
        assertTrue(f.getCurrentFragment() instanceof CreateFragment);
        // The estimate shows up later than the create step itself, so the test polls until
        // total_money takes the 预计 prefix.
        waitUntil(() -> text(a, R.id.total_money).startsWith("预计"));
        assertEquals("舒适型", text(a, R.id.car_type));
    }

    /** The coupon the coupon list returns (request 1011) re-estimates with its discount. */
    @Test
    public void couponIsChosen() throws Exception {
        java.lang.reflect.Method grant = server.Personal.class.getDeclaredMethod("grantLoginCoupon", Accounts.Passenger.class);
        grant.setAccessible(true);
        // grantLoginCoupon is private and static on server.Personal, so it is invoked reflectively
        // with a null target; the id in the map it returns is the coupon handed back below.
        long couponId = ((Number) ((java.util.Map<?, ?>) grant.invoke(null, passenger)).get("id")).longValue();
        ZhuancheActivity a = atCreateStep();
        waitUntil(() -> text(a, R.id.total_money).startsWith("预计"));
        // A result with request code 1011 and a couponId extra is handled as the coupon list's
        // answer and starts a new estimate.
        fragment(a).onActivityResult(1011, Activity.RESULT_OK, new Intent().putExtra("couponId", couponId));
        // The discount label must read 已优惠10.00元, so the granted coupon is expected to take 10.00
        // off the estimate.
        waitUntil(() -> text(a, R.id.coupon_txt).equals("已优惠10.00元"));
    }

    /** The finished panel's amount opens the fee detail, which lists the server's breakdown. */
    @Test
    public void finishedAmountOpensFeeDetail() {
        Orders.Order o = serverOrder(passenger);
        // The model is changed to 12 before the driver actions, and the fee detail header is then
        // expected to read 商务型.
        o.modelId = 12;
        Orders.driverAction(o.id, "accept");
        // accept followed by finish, with no start, is enough for the screen to open on
        // FinishFragment.
        Orders.driverAction(o.id, "finish");
        ZhuancheActivity a = openWithOrder(o);
        waitUntil(() -> fragment(a).getCurrentFragment() instanceof FinishFragment);
        a.findViewById(R.id.money).performClick();
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(FeeDetailActivity.class.getName(), next.getComponent().getClassName());
        // The fee detail intent must carry the order id under orderId; 0 is the default returned
        // when the extra is missing.
        assertEquals(o.id, next.getLongExtra("orderId", 0));

        // The detail screen is built from the same intent that the finished panel started.
        FeeDetailActivity detail = org.robolectric.Robolectric.buildActivity(FeeDetailActivity.class, next).setup().get();
        android.support.v7.widget.RecyclerView list = detail.findViewById(R.id.fee_detail_rv);
        // header, two fee groups, one detail row, one coupon row, bottom
        waitUntil(() -> list.getAdapter().getItemCount() == 6);
        // A RecyclerView creates no child views until it is measured and laid out, so
        // getChildAt(0) would be null without these two calls; the 1080 by 1920 bounds give the
        // header row room.
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
        assertEquals("商务型", ((TextView) list.getChildAt(0).findViewById(R.id.adapter_detail_item_header_title)).getText().toString());
    }

    /** A rider from contacts, then 确认叫车 creates the order with route, model and rider. */
    @Test
    public void placingOrderCreatesItOnServer() {
        ZhuancheActivity a = atCreateStep();
        ZhuancheFragment f = fragment(a);
        waitUntil(() -> text(a, R.id.total_money).startsWith("预计"));
        a.findViewById(R.id.change_passenger).performClick();
        // The rider button starts an ACTION_PICK for a result; the test answers it with a contact
        // URI whose query returns a cursor with display_name and data1 columns.
        ShadowActivity.IntentForResult pick = shadowOf(a).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        android.net.Uri contact = android.net.Uri.parse("content://com.android.contacts/data/phones/1");
        org.robolectric.fakes.RoboCursor row = new org.robolectric.fakes.RoboCursor();
        row.setColumnNames(java.util.Arrays.asList("display_name", "data1"));
        // The phone number is given as +86 with spaces and dashes, while the created order is
        // expected to hold 13800001111, so the country code and separators are expected to be
        // removed before sending.
        row.setResults(new Object[][]{{"王五", "+86 138-0000-1111"}});
        shadowOf(a.getContentResolver()).setCursor(contact, row);
        shadowOf(a).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(contact));
        assertEquals("王五", text(a, R.id.change_passenger));
        a.findViewById(R.id.order_ensure).performClick();
        // f.order is set once the create call has succeeded, and its orderId is then used to read
        // the server's copy of the order.
        waitUntil(() -> f.order != null && f.getCurrentFragment() instanceof SendIngFragment);
        Orders.Order o = Orders.get(f.order.orderId);
        assertEquals("special", o.serviceType);
        assertEquals(11, o.modelId);
        assertEquals(1, o.businessId);
        assertEquals("终点", o.endAddress);
        assertEquals(LAT, o.startLat, 1e-6);
        // distanceKm only has to be positive; the route runs about 3.3 km north.
        assertTrue(o.distanceKm > 0);
        assertEquals("13800001111", o.passengerPhone);
    }

    /** A booking with a picked time opens the booked order in its own screen. */
    @Test
    public void bookedOrderOpensOwnScreen() {
        ZhuancheActivity a = start(plain());
        ZhuancheFragment f = fragment(a);
        waitUntil(() -> f.placeFragment.tabLayout.getTabCount() == 3);
        f.placeFragment.tabLayout.getTabAt(2).select();
        // On the booking tab, ll_booke_time opens a time-picker dialog, and tv_sure accepts the
        // time it offers by default.
        a.findViewById(R.id.ll_booke_time).performClick();
        idle();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_sure).performClick();
        idle();
        // The pattern requires a four-, two- and two-digit date, then text ending in 点, a space,
        // and digits followed by 分.
        assertTrue(text(a, R.id.tv_book_time).matches("\\d{4}-\\d{2}-\\d{2} .*点 \\d+分"));
        // The places are filled in by hand as in atCreateStep, but only after the booking tab and
        // time are chosen, because atCreateStep stays on the first business.
        f.startPlace.lat = LAT;
        f.startPlace.lng = LNG;
        f.startPlace.address = "起点";
        PoiItem poi = new PoiItem("p1", new LatLonPoint(LAT + 0.03, LNG), "终点", "终点路1号");
        f.onActivityResult(1, Activity.RESULT_OK, new Intent().putExtra("poiItem", poi));
        idle();
        waitUntil(() -> text(a, R.id.total_money).startsWith("预计"));
        a.findViewById(R.id.order_ensure).performClick();
        // A booked order opens a second ZhuancheActivity instead of the sending step, so the test
        // waits until a started activity is recorded.
        waitUntil(() -> shadowOf(a).peekNextStartedActivity() != null);
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(ZhuancheActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(next.getStringExtra("zhuancheOrder").contains("\"isBookOrder\":1"));
        assertEquals(1, Orders.of(passenger.id).get(0).isBookOrder);
        // The original host is expected to stay on the place step rather than move to sending.
        assertTrue(f.getCurrentFragment() instanceof PlaceFragment);
        // the booking business pays ahead: its screen shows the prepay bar, which opens the pay sheet
        ZhuancheActivity booked = start(next);
        waitUntil(() -> booked.findViewById(R.id.pre_pay_layout).getVisibility() == android.view.View.VISIBLE);
        booked.findViewById(R.id.pre_confirm_pay).performClick();
        // payDialog is a field of the fragment; once it is non-null and showing, the prepay sheet
        // has opened.
        waitUntil(() -> fragment(booked).payDialog != null && fragment(booked).payDialog.isShowing());
    }

    /** Paying a booked order in its last minute shows the timeout prompt, whose button opens the cancel screen. */
    @Test
    public void lateBookingPrepayTimesOut() {
        Orders.Order o = serverOrder(passenger);
        o.isBookOrder = 1;
        o.prepayment = true;
        // bookTime is in seconds and set 30 s ahead, inside the last minute before the car is
        // needed. For example, if now is 1000 s, bookTime is 1030 s and the gap of 30 s is under
        // 60, so the prepay tap takes the timeout path.
        o.bookTime = System.currentTimeMillis() / 1000 + 30;
        ZhuancheActivity a = openWithOrder(o);
        waitUntil(() -> a.findViewById(R.id.pre_pay_layout).getVisibility() == android.view.View.VISIBLE);
        a.findViewById(R.id.pre_confirm_pay).performClick();
        waitUntil(() -> fragment(a).bookTimeoutDialog != null && fragment(a).bookTimeoutDialog.isShowing());
        Dialog d = fragment(a).bookTimeoutDialog;
        assertEquals("距离您用车时间不足1分钟，预约超时，请取消后重新下单", ((TextView) d.findViewById(R.id.tv_content)).getText().toString());
        // The timeout dialog's btn_cancel is expected to start CancelActivity for a result,
        // carrying the order id.
        d.findViewById(R.id.btn_cancel).performClick();
        Intent cancel = shadowOf(a).getNextStartedActivityForResult().intent;
        assertEquals(CancelActivity.class.getName(), cancel.getComponent().getClassName());
        assertEquals(o.id, cancel.getLongExtra("orderId", 0));
    }

    /** The finished panel's pay button pays from the balance. */
    @Test
    public void finishedTripIsPaidFromBalance() {
        // A top-up of 200 is recorded for the passenger first, so the balance can cover the fare.
        passenger.move(200, "后台充值", "ADMIN_PASSENGER_RECHARGE");
        Orders.Order o = serverOrder(passenger);
        Orders.driverAction(o.id, "accept");
        Orders.driverAction(o.id, "finish");
        ZhuancheActivity a = openWithOrder(o);
        ZhuancheFragment f = fragment(a);
        // The pay label must already show 去支付(￥ with an amount before the tap, which means the fee
        // has loaded.
        waitUntil(() -> f.getCurrentFragment() instanceof FinishFragment && text(a, R.id.pay_tv).startsWith("去支付(￥"));
        a.findViewById(R.id.pay_tv).performClick();
        idle();
        f.payDialog.findViewById(R.id.yue_pay_tv).performClick();
        // The poll reads the same Orders.Order object the test created, and the balance payment is
        // expected to mark it paid and set its status to 35.
        waitUntil(() -> o.paid);
        assertEquals(35, o.status);
    }

    /** The waiting panel counts the wait; 取消订单 opens CancelActivity for special. */
    @Test
    public void waitingPanelCancels() {
        Orders.Order o = serverOrder(passenger);
        // bookTime lies 65 s in the past, which is 1 minute 5 seconds, so text_time is expected to
        // begin with 1分.
        o.bookTime = System.currentTimeMillis() / 1000 - 65;
        ZhuancheActivity a = openWithOrder(o);
        waitUntil(() -> text(a, R.id.text_time).startsWith("1分"));
        a.findViewById(R.id.cancel_con).performClick();
        ShadowActivity.IntentForResult request = shadowOf(a).getNextStartedActivityForResult();
        assertEquals(CancelActivity.class.getName(), request.intent.getComponent().getClassName());
        assertEquals("special", request.intent.getStringExtra("orderType"));
        // Returning RESULT_OK from CancelActivity to the screen is expected to make it finish.
        shadowOf(a).receiveResult(request.intent, Activity.RESULT_OK, new Intent());
        assertTrue(a.isFinishing());
    }

    /** The screen follows the driver control (pushed over MQTT) to the finished panel. */
    @Test
    public void trackingFollowsDriverControl() {
        // connectPush links the passenger before the order exists, so the driver actions below can
        // reach the screen as pushes.
        connectPush(passenger);
        Orders.Order o = serverOrder(passenger);
        ZhuancheActivity a = openWithOrder(o);
        ZhuancheFragment f = fragment(a);
        waitUntil(() -> f.getCurrentFragment() instanceof SendIngFragment);
        Orders.driverAction(o.id, "dispatch");
        Orders.driverAction(o.id, "accept");
        Orders.driverAction(o.id, "depart");
        // Both the running step and status 15 are required, so the hint is checked only after the
        // depart update has been applied.
        waitUntil(() -> f.getCurrentFragment() instanceof RunningFragment && f.order.status == 15);
        assertEquals("司机即将到达，请您路边等候", text(a, R.id.hint_text));
        Orders.driverAction(o.id, "start");
        Orders.driverAction(o.id, "finish");
        waitUntil(() -> f.getCurrentFragment() instanceof FinishFragment);
    }

    /** A paid trip looks for a reward, then opens the evaluation and closes. */
    @Test
    public void paidTripOpensEvaluation() {
        Orders.Order o = serverOrder(passenger);
        Orders.driverAction(o.id, "accept");
        Orders.driverAction(o.id, "finish");
        // markPaid settles the finished order before the screen opens. On each poll, any dialog
        // showing, such as the reward prompt, is dismissed until the activity finishes, and the
        // evaluation start is then read from the recorded intents.
        Orders.markPaid(o);
        ZhuancheActivity a = openWithOrder(o);
        waitUntil(() -> {
            Dialog d = ShadowDialog.getLatestDialog();
            if (d != null && d.isShowing() && !a.isFinishing()) {
                d.dismiss();
            }
            return a.isFinishing();
        });
        Intent eva = shadowOf(a).getNextStartedActivity();
        assertEquals(EvaActivity.class.getName(), eva.getComponent().getClassName());
    }

    /** An order the driver side cancels shows the notice once. */
    @Test
    public void cancelledOrderShowsNotice() {
        Orders.Order o = serverOrder(passenger);
        ZhuancheActivity a = openWithOrder(o);
        waitUntil(() -> fragment(a).getCurrentFragment() instanceof SendIngFragment);
        Orders.driverAction(o.id, "cancel");
        waitUntil(() -> "当前订单已取消".equals(dialogMessage()));
        // Besides the message, the order id must be saved under cancel_ids in XApp's preferences,
        // the record this test checks for the show-once rule.
        assertTrue(XApp.getMyPreferences().getString("cancel_ids", "").contains(String.valueOf(o.id)));
    }

    /** The security centre needs a login. */
    @Test
    public void securityCentreAsksForLogin() {
        // Clearing isLogin and sp_token after setUp's login logs the passenger out before the
        // screen starts; commit writes the change synchronously.
        XApp.getEditor().putBoolean("isLogin", false).putString("sp_token", "").commit();
        ZhuancheActivity a = start(plain());
        idle();
        a.findViewById(R.id.sec_center).performClick();
        Intent next = shadowOf(a).getNextStartedActivity();
        // Only the class-name suffix is checked, because the login activity's package is not
        // referenced here.
        assertTrue(next.getComponent().getClassName().endsWith("LoginActivity"));
    }

    /** Re-centre goes back to the fix at zoom 16. */
    @Test
    public void relocateReturnsToFix() {
        ZhuancheActivity a = start(plain());
        ZhuancheFragment f = fragment(a);
        idle();
        // The camera is moved 0.05 degrees away at zoom 12, so refresh_btn has a change to undo.
        f.aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(LAT + 0.05, LNG + 0.05), 12));
        idle();
        // Tapping refresh_btn must bring the camera back to the fix latitude and to zoom 16.
        a.findViewById(R.id.refresh_btn).performClick();
        idle();
        assertEquals(LAT, f.aMap.getCameraPosition().target.latitude, 1e-6);
        assertEquals(16f, f.aMap.getCameraPosition().zoom, 0.01);
    }

    // ------------------------------------------------------------------ rules

    /** A booking time must lie more than 9 minutes ahead. */
    @Test
    public void bookingTooSoonIsRefused() {
        ZhuancheActivity a = atCreateStep();
        ZhuancheFragment f = fragment(a);
        waitUntil(() -> text(a, R.id.total_money).startsWith("预计"));
        // The business is switched to type 3 and the appointment is set 300 s ahead, below the 540
        // s that 9 minutes make. The tap is therefore expected to be refused with a toast, and no
        // order is created.
        f.createFragment.business.childBusinessType = 3;
        f.createFragment.appointmentTime = System.currentTimeMillis() / 1000 + 300;
        a.findViewById(R.id.order_ensure).performClick();
        assertEquals("下单失败，请重新选择预约时间", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        assertNull(f.order);
    }
}
