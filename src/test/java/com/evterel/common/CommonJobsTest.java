/*
 * Runs each common job of the app under Robolectric, starting from the screen that opens it:
 * splash consent, SMS login, image captcha, result screen, seat booking and rider entry. Backend
 * runs before each test, and waitUntil polls for server-driven changes. The server's Accounts and
 * Orders records are read back to check what was saved. Private fields and methods are reached
 * through reflection where the screen offers no view to drive. eveningSeatMap is shared by the
 * seat tests: it opens a day's runs, taps the evening one and returns its seat map laid out. Two
 * of them book on different days, so their seat counts do not collide.
 */
package com.evterel.common;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.widget.Button;

import com.evterel.common.activity.IdentifyCodeActivity;
import com.evterel.common.activity.ImageCodeActivity;
import com.evterel.common.activity.LoginActivity;
import com.evterel.common.activity.OperationSucActivity;
import com.evterel.common.activity.PassengerInfoActivity;
import com.evterel.common.activity.PassengerSelectActivity;
import com.evterel.common.activity.SeatOrderInfoActivity;
import com.evterel.common.activity.SeatSelectActivity;
import com.evterel.common.adapter.PassengerAdapter;
import com.evterel.common.entity.PassengerBean;
import com.evterel.common.entity.SeatBean;
import com.evterel.common.mvp.splash.SplashActivity;
import com.evterel.common.utils.JumpUtil;
import com.evterel.component.app.XApp;
import com.evterel.component.entity.EmLoc;
import com.evterel.component.widget.SwipeRecyclerView;
import com.garvoza.dzbus.DzBusTestSupport;
import com.garvoza.dzbus.activity.QueryBusActivity;
import com.google.gson.Gson;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;

import server.Accounts;
import server.Backend;

import static com.evterel.common.CommonTestSupport.click;
import static com.evterel.common.CommonTestSupport.type;
import static com.evterel.common.CommonTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** One test per common job, from the screen that opens it, against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class CommonJobsTest {

    @After
    public void tearDown() {
        // Releases what a test left open, via CommonTestSupport.closeAll.
        CommonTestSupport.closeAll();
    }

    @Before
    public void setUp() {
        // Each job talks to the server, so it is started before the test.
        Backend.startOnce();
    }

    /** The app starts at the splash; agreeing leads through the checks to a home screen. */
    @Test
    public void splashAgreedLeadsToHome() {
        // The test environment must use the app's own Application class, since XApp's preferences
        // are read below.
        assertTrue(RuntimeEnvironment.getApplication() instanceof XApp);
        Application app = RuntimeEnvironment.getApplication();
        // The permissions are granted before launch so the splash finds them already granted.
        shadowOf(app).grantPermissions(android.Manifest.permission.ACCESS_FINE_LOCATION,
                android.Manifest.permission.ACCESS_COARSE_LOCATION, android.Manifest.permission.READ_PHONE_STATE);
        EmLoc loc = new EmLoc();
        loc.latitude = 39.92;
        loc.longitude = 116.44;
        loc.poiName = "三里屯";
        loc.adCode = "110105";
        loc.cityCode = "010";
        loc.city = "北京市";
        loc.district = "朝阳区";
        // commit writes synchronously, so the saved location is in the preferences before the
        // splash starts.
        XApp.getEditor().putString("lastLoc", new Gson().toJson(loc)).commit();
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        AlertDialog privacy = (AlertDialog) ShadowDialog.getLatestDialog();
        ((Button) privacy.findViewById(R.id.agree_yinsi)).performClick();
        assertTrue(XApp.getMyPreferences().getBoolean("SP_YINSI_AGREED", false));
        waitUntil(() -> {
            // an environment warning (emulator/root) may take over: continue through it
            android.app.Dialog d = ShadowDialog.getLatestDialog();
            // Only dialogs with a standard positive button are pressed. Custom-layout dialogs such
            // as the privacy one return null from getButton and are left alone.
            if (d instanceof AlertDialog && d.isShowing() && ((AlertDialog) d).getButton(AlertDialog.BUTTON_POSITIVE) != null) {
                ((AlertDialog) d).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
            }
            Intent next = shadowOf(splash).peekNextStartedActivity();
            return next != null;
        });
        Intent next = shadowOf(splash).getNextStartedActivity();
        // The target must match JumpUtil.getJumpClass, and company info must have been stored on
        // the way.
        assertEquals(JumpUtil.getJumpClass().getName(), next.getComponent().getClassName());
        assertNotNull(XApp.getMyPreferences().getString("SP_COMPANY_INFO", null));
    }

    /** Declining the privacy terms twice closes the app without storing consent. */
    @Test
    public void splashDeclinedTwiceFinishes() {
        // Forces the not-agreed state before launch, so the privacy dialog is shown.
        XApp.getEditor().putBoolean("SP_YINSI_AGREED", false).commit();
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        ((Button) ShadowDialog.getLatestDialog().findViewById(R.id.dis_agree_yinsi)).performClick();
        ((Button) ShadowDialog.getLatestDialog().findViewById(R.id.once_dis_agree)).performClick();
        ((Button) ShadowDialog.getLatestDialog().findViewById(R.id.twice_dis_agree)).performClick();
        // Runs the finish posted to the main looper before the check.
        ShadowLooper.idleMainLooper();
        assertTrue(splash.isFinishing());
        assertFalse(XApp.getMyPreferences().getBoolean("SP_YINSI_AGREED", false));
    }

    /** Phone entry, SMS code from the server, login, then home with the login stored. */
    @Test
    public void loginWithSmsCode() {
        String phone = CommonTestSupport.newPhone();
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // Three digits are rejected with a toast before any request is made.
        type(login, R.id.input_mobile_et, "123");
        click(login, R.id.next_step_btn);
        assertEquals("请输入11位电话号码", ShadowToast.getTextOfLatestToast());
        type(login, R.id.input_mobile_et, phone);
        click(login, R.id.next_step_btn);
        waitUntil(() -> shadowOf(login).peekNextStartedActivity() != null);
        Intent toCode = shadowOf(login).getNextStartedActivity();
        assertEquals(IdentifyCodeActivity.class.getName(), toCode.getComponent().getClassName());

        // The intent is given a captchaCode extra of 0 before the code screen is built from it.
        toCode.putExtra("captchaCode", 0);
        IdentifyCodeActivity code = Robolectric.buildActivity(IdentifyCodeActivity.class, toCode).setup().get();
        click(code, R.id.login_btn);
        // Logging in before requesting a code is refused.
        assertEquals("请先获取验证码", ShadowToast.getTextOfLatestToast());
        click(code, R.id.get_identify_code_tv);
        // The server's last SMS code for this phone is read back and typed in, as a user would
        // copy it.
        waitUntil(() -> Accounts.lastSmsCode(phone) != null && "验证码已发送，请注意查收".equals(ShadowToast.getTextOfLatestToast()));
        type(code, R.id.identify_code_et, Accounts.lastSmsCode(phone));
        click(code, R.id.login_btn);
        waitUntil(() -> shadowOf(code).peekNextStartedActivity() != null);
        assertEquals(JumpUtil.getJumpClass().getName(), shadowOf(code).getNextStartedActivity().getComponent().getClassName());
        assertTrue(XApp.getMyPreferences().getBoolean("isLogin", false));
        // The stored "driverId" must equal the server account id for this phone.
        assertEquals(Accounts.byPhone(phone).id, XApp.getMyPreferences().getLong("driverId", 0));
    }

    /** The typed image code sends the SMS and returns the random key. */
    @Test
    public void imageCaptchaReturnsRandomKey() throws Exception {
        String phone = CommonTestSupport.newPhone();
        Intent in = new Intent(RuntimeEnvironment.getApplication(), ImageCodeActivity.class).putExtra("phone", phone);
        ImageCodeActivity image = Robolectric.buildActivity(ImageCodeActivity.class, in).setup().get();
        // randomCode is private, so reflection reads the key the screen generated.
        Field random = ImageCodeActivity.class.getDeclaredField("randomCode");
        random.setAccessible(true);
        String key = (String) random.get(image);
        // the image is loaded from the server, which draws (and remembers) this key's code
        waitUntil(() -> Accounts.captchaCode(key) != null);
        // verifyCode is private; calling it with the server's code skips typing into the view.
        Method verify = ImageCodeActivity.class.getDeclaredMethod("verifyCode", String.class);
        verify.setAccessible(true);
        verify.invoke(image, Accounts.captchaCode(key));
        waitUntil(image::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(image).getResultCode());
        // The same key comes back to the caller as "randomStr".
        assertEquals(key, shadowOf(image).getResultIntent().getStringExtra("randomStr"));
    }

    /** A paid country order has no follow-up page, so the result screen closes after its countdown. */
    @Test
    public void resultScreenClosesForCountryOrder() {
        Intent in = new Intent(RuntimeEnvironment.getApplication(), OperationSucActivity.class)
                .putExtra("type", 1).putExtra("orderType", "country").putExtra("orderId", 5L);
        OperationSucActivity suc = Robolectric.buildActivity(OperationSucActivity.class, in).setup().get();
        // No click is needed: the screen finishes itself, and the test polls until it does.
        waitUntil(suc::isFinishing);
    }

    /** A seat-mode run of the day's runs opens the seat map; its seats go on to the order screen with their price. */
    @Test
    public void seatSelectHandsOnSeatsAndPrice() {
        SeatSelectActivity seat = eveningSeatMap(DzBusTestSupport.tomorrow(), null);
        android.support.v7.widget.RecyclerView rv = seat.findViewById(R.id.seatSelectRv);
        // Seat 2 sits at child 1 of the laid-out grid.
        rv.getChildAt(1).performClick(); // seat 2 (seat 1 is the driver's)
        click(seat, R.id.seatSelectBt);
        Intent next = shadowOf(seat).getNextStartedActivity();
        assertEquals(SeatOrderInfoActivity.class.getName(), next.getComponent().getClassName());
        // One seat at 45.0, under the extra name "prise" as it stands.
        assertEquals(45.0, next.getDoubleExtra("prise", 0), 0.001);
        assertEquals(1, ((ArrayList<?>) next.getSerializableExtra("data")).size());
        assertEquals("country", next.getStringExtra("type"));
        SeatOrderInfoActivity order = Robolectric.buildActivity(SeatOrderInfoActivity.class, next).setup().get();
        // startTimeText is a private field, read through ReflectionHelpers.
        assertEquals("17:00", org.robolectric.util.ReflectionHelpers.<android.widget.TextView>getField(order, "startTimeText").getText().toString());
    }

    /** Opens the day's runs 北京南站 -> 于家堡, checks the evening run's seats left and taps it: its seat map, laid out. */
    private static SeatSelectActivity eveningSeatMap(String day, String seatsLeft) {
        // Stations 1 and 4 with start sequence 1, the ids the server's runs use.
        Intent query = new Intent().putExtra("day", day).putExtra("startId", 1L).putExtra("endId", 4L)
                .putExtra("startName", "北京南站").putExtra("endName", "于家堡").putExtra("startSequence", 1);
        query.setClassName("com.prilenex.trip.android.client", QueryBusActivity.class.getName());
        QueryBusActivity runs = Robolectric.buildActivity(QueryBusActivity.class, query).setup().get();
        android.support.v7.widget.RecyclerView list = ((SwipeRecyclerView) runs.findViewById(R.id.swipe_recycler_view)).getRecyclerView();
        // Waits for the three runs of the day to load.
        waitUntil(() -> DzBusTestSupport.count(list) == 3);
        android.view.View evening = DzBusTestSupport.row(list, 2); // the evening run sells chosen seats
        // A null seatsLeft skips the seats-left check.
        if (seatsLeft != null) {
            assertEquals(seatsLeft, ((android.widget.TextView) evening.findViewById(R.id.itemQueryBusSeatModeTvSeats)).getText().toString());
        }
        evening.performClick();
        Intent in = shadowOf(runs).getNextStartedActivity();
        assertEquals(SeatSelectActivity.class.getName(), in.getComponent().getClassName());
        SeatSelectActivity seat = Robolectric.buildActivity(SeatSelectActivity.class, in).setup().get();
        android.support.v7.widget.RecyclerView rv = seat.findViewById(R.id.seatSelectRv);
        // Without measure and layout the seat grid would have no children to click.
        rv.measure(0, 0);
        rv.layout(0, 0, 1000, 2000);
        return seat;
    }

    /** A seat-map booking books one ticket for each picked seat; the next passenger finds them sold. */
    @Test
    public void seatOrderBooksEachSeat() {
        Accounts.Passenger p = CommonTestSupport.login();
        // A day two ahead keeps these seat counts apart from the seat test that uses tomorrow.
        String day = java.time.LocalDate.now().plusDays(2).toString(); // a run no other test books
        SeatSelectActivity seat = eveningSeatMap(day, "余6/7座");
        android.support.v7.widget.RecyclerView rv = seat.findViewById(R.id.seatSelectRv);
        // Children 1 and 2 are seats 2 and 3.
        rv.getChildAt(1).performClick();
        rv.getChildAt(2).performClick();
        click(seat, R.id.seatSelectBt);
        ArrayList<PassengerBean> riders = new ArrayList<>();
        for (String name : new String[]{"张三", "李四"}) {
            PassengerBean rider = new PassengerBean();
            rider.name = name;
            riders.add(rider);
        }
        SeatOrderInfoActivity order = Robolectric.buildActivity(SeatOrderInfoActivity.class, shadowOf(seat).getNextStartedActivity()).setup().get();
        // Delivers the rider list as if returned by the rider screen. Result code 17 is the one
        // PassengerSelectActivity sets, and request code 1 comes with it.
        org.robolectric.util.ReflectionHelpers.callInstanceMethod(order, "onActivityResult",
                org.robolectric.util.ReflectionHelpers.ClassParameter.from(int.class, 1),
                org.robolectric.util.ReflectionHelpers.ClassParameter.from(int.class, 17),
                org.robolectric.util.ReflectionHelpers.ClassParameter.from(Intent.class, new Intent().putExtra("data", riders)));
        // the footer's order button as the screen holds it (agreement accepted, phone filled in)
        org.robolectric.util.ReflectionHelpers.<android.view.View>getField(order, "orderButton").performClick();
        waitUntil(() -> !server.Orders.of(p.id).isEmpty());
        // Two picked seats give one order with two tickets.
        assertEquals(2, server.Orders.of(p.id).get(0).ticketNumber);
        // the trip panel's seat box lists the riders booked
        Intent info = new Intent(RuntimeEnvironment.getApplication(), PassengerInfoActivity.class)
                .putExtra("type", "country").putExtra("orderId", server.Orders.of(p.id).get(0).id);
        PassengerInfoActivity seatBox = Robolectric.buildActivity(PassengerInfoActivity.class, info).setup().get();
        PassengerAdapter listed = (PassengerAdapter) ((android.support.v7.widget.RecyclerView) seatBox.findViewById(R.id.passengerInfoRv)).getAdapter();
        waitUntil(() -> listed.getData().size() == 2);
        // Riders are listed in the order they were added.
        assertEquals("李四", listed.getData().get(1).name);
        // the next passenger sees two seats fewer, and seats 2 and 3 sold
        CommonTestSupport.login();
        // Seats left drop from 6 to 6 − 2 = 4.
        android.support.v7.widget.RecyclerView next = eveningSeatMap(day, "余4/7座").findViewById(R.id.seatSelectRv);
        assertEquals("3\n已售", ((android.widget.TextView) next.getChildAt(2)).getText().toString());
        // Child 1 is seat 2, now sold, and child 3 is seat 4, still free.
        assertFalse(next.getChildAt(1).isEnabled());
        assertTrue(next.getChildAt(3).isEnabled());
    }

    /** Riders added on the rider screen come back with result code 17. */
    @Test
    @SuppressWarnings("unchecked")
    public void passengerSelectReturnsRiders() {
        ArrayList<SeatBean> seats = new ArrayList<>();
        // One seat to fill and an empty list of riders already chosen.
        seats.add(new SeatBean(2, "副驾"));
        Intent in = new Intent(RuntimeEnvironment.getApplication(), PassengerSelectActivity.class)
                .putExtra("data", seats).putExtra("chooseList", new ArrayList<PassengerBean>());
        PassengerSelectActivity select = Robolectric.buildActivity(PassengerSelectActivity.class, in).setup().get();
        type(select, R.id.passengerSelectEtName, "张三");
        type(select, R.id.passengerSelectEtIdCard, "1234");
        click(select, R.id.passengerSelectBtAdd);
        // A four-character id card is rejected, and nothing is added.
        assertEquals("请输入正确的身份证号", ShadowToast.getTextOfLatestToast());
        // An 18-character id card is accepted.
        type(select, R.id.passengerSelectEtIdCard, "110101199001011234");
        click(select, R.id.passengerSelectBtAdd);
        click(select, R.id.passengerSelectBtOk);
        // 17 is the result code SeatOrderInfoActivity receives in the booking test.
        assertEquals(17, shadowOf(select).getResultCode());
        ArrayList<PassengerBean> riders = (ArrayList<PassengerBean>) shadowOf(select).getResultIntent().getSerializableExtra("data");
        assertEquals("张三", riders.get(0).name);
    }
}
