/*
 * Drives the shared order screens end to end under Robolectric. Each test logs in a fresh
 * passenger, creates an order through the server package, and opens the screen with the intent
 * extras its callers use. It then acts through clicks on laid-out list rows. Server calls finish
 * off the main thread, so checks wait with waitUntil. Outcomes are read from the shadow activity
 * (result code, result intent, next started activity), from stored preferences and from the
 * server-side order objects.
 */
package com.evterel.common;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.hardware.Camera;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.evterel.common.activity.AreaSelectActivity;
import com.evterel.common.activity.CancelActivity;
import com.evterel.common.activity.EvaActivity;
import com.evterel.common.activity.FeedBackActivity;
import com.evterel.common.activity.OperationSucActivity;
import com.evterel.common.activity.PassengerInfoActivity;
import com.evterel.common.activity.PayBaseActivity;
import com.evterel.common.activity.RefundDetailActivity;
import com.evterel.common.activity.RegionSelectActivity;
import com.evterel.common.activity.ScanActivity;
import com.evterel.common.adapter.VpAdapter;
import com.evterel.common.entity.RegionAreaItem;
import com.evterel.common.utils.ViewUtil;
import com.evterel.component.app.XApp;
import com.evterel.component.utils.EmUtil;
import com.evterel.component.widget.SwipeRecyclerView;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import server.Accounts;
import server.Backend;
import server.Orders;

import static com.evterel.common.CommonTestSupport.click;
import static com.evterel.common.CommonTestSupport.type;
import static com.evterel.common.CommonTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The shared order screens and helpers, each opened as its caller opens it, against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class CommonScreensTest {

    @After
    public void tearDown() {
        // Ends leftover activities and the MQTT session so later tests start clean.
        CommonTestSupport.closeAll();
    }

    @Before
    public void setUp() {
        // Runs before each test so every screen has a server to call.
        Backend.startOnce();
    }

    /**
     * A RecyclerView creates no child views until it is measured and laid out. A 1080x1920 box
     * gives it room, so getChildAt returns rows.
     */
    private static RecyclerView layout(RecyclerView rv) {
        rv.measure(0, 0);
        rv.layout(0, 0, 1080, 1920);
        return rv;
    }

    /**
     * Targets the activity in the test application. Callers add the extras each screen reads.
     */
    private static Intent open(Class<? extends Activity> cls) {
        return new Intent(RuntimeEnvironment.getApplication(), cls);
    }

    /** A city row opens its areas; the picked area becomes the company and the screen closes. */
    @Test
    public void regionThenAreaSelect() {
        CommonTestSupport.login();
        RegionSelectActivity region = Robolectric.buildActivity(RegionSelectActivity.class).setup().get();
        RecyclerView rv = ((SwipeRecyclerView) region.findViewById(R.id.regionSelectRv)).getRecyclerView();
        // Rows arrive asynchronously. The loop below starts at index 1, so at least two items must
        // be present first.
        waitUntil(() -> rv.getAdapter().getItemCount() > 1);
        layout(rv);
        for (int i = 1; i < rv.getChildCount(); i++) { // 成都市: the city the map stand-in knows
            TextView name = rv.getChildAt(i).findViewById(R.id.name_tv);
            if (name != null && "成都市".equals(name.getText().toString())) rv.getChildAt(i).performClick();
        }
        // The row click starts the area screen. The shadow records that intent instead of
        // launching it.
        Intent toArea = shadowOf(region).getNextStartedActivity();
        assertEquals(AreaSelectActivity.class.getName(), toArea.getComponent().getClassName());

        // Opening the area screen with that exact intent gives it the extras the region screen
        // attached.
        AreaSelectActivity area = Robolectric.buildActivity(AreaSelectActivity.class, toArea).setup().get();
        // Tapping the first area sets RESULT_OK, with the chosen RegionAreaItem under "data".
        layout((RecyclerView) area.findViewById(R.id.areaSelectRv)).getChildAt(0).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(area).getResultCode());
        RegionAreaItem picked = (RegionAreaItem) shadowOf(area).getResultIntent().getSerializableExtra("data");

        // Robolectric does not pass results between activities. receiveResult hands the area
        // screen's result to the region screen's onActivityResult. The region screen then stores
        // the company and finishes later, hence the wait.
        shadowOf(region).receiveResult(toArea, Activity.RESULT_OK, shadowOf(area).getResultIntent());
        waitUntil(region::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(region).getResultCode());
        // The stored company info must now carry the picked area and companyId.
        assertEquals(picked.area, EmUtil.getCompanyInfo().area);
        assertEquals(picked.companyId, EmUtil.getCompanyInfo().id);
    }

    /** A driver's code in a camera frame buys a ticket through the server and closes the scanner. */
    @Test
    public void scanDriverCode() throws Exception {
        CommonTestSupport.login();
        ScanActivity scan = Robolectric.buildActivity(ScanActivity.class).setup().get();
        // The camera is opened only to learn the preview size the scanner expects.
        Camera camera = Camera.open();
        Camera.Size size = camera.getParameters().getPreviewSize();
        // The QR square takes the shorter side so it fits inside the frame.
        int w = size.width, h = size.height, side = Math.min(w, h);
        BitMatrix qr = new QRCodeWriter().encode("https://alpharide.example.com/bus?driverId=1", BarcodeFormat.QR_CODE, side, side);
        // Preview frames use Android's default NV21 layout: w*h luminance bytes, then w*h/2 chroma
        // bytes. A 640x480 preview gives 307200 + 153600 = 460800 bytes.
        byte[] frame = new byte[w * h * 3 / 2];
        // 255 makes every luminance byte white. The chroma bytes are filled as well.
        Arrays.fill(frame, (byte) 255);
        for (int y = 0; y < side; y++) {
            for (int x = 0; x < side; x++) {
                // A dark module becomes luminance 0 at row y, column x, so the code sits in the
                // frame's top-left corner.
                if (qr.get(x, y)) frame[y * w + x] = 0;
            }
        }
        // The frame goes straight into the scanner's preview callback. Decoding and the server
        // call follow asynchronously, so the test waits for the scanner to finish.
        scan.onPreviewFrame(frame, camera);
        waitUntil(scan::isFinishing);
    }

    /** A picked reason cancels the order on the server; a private-car order goes on to the result screen. */
    @Test
    public void cancelOrderWithReason() {
        Accounts.Passenger p = CommonTestSupport.login();
        Orders.Order o = Orders.create("special", p, null);
        // orderType "special" is what leads to the result screen after cancelling.
        Intent in = open(CancelActivity.class).putExtra("orderId", o.id).putExtra("orderType", "special");
        CancelActivity cancel = Robolectric.buildActivity(CancelActivity.class, in).setup().get();
        RecyclerView rv = cancel.findViewById(R.id.eva_recycler);
        // Five reasons must load from the server before a row can be ticked.
        waitUntil(() -> rv.getAdapter().getItemCount() == 5);
        // Ticks the second reason, which is enough to pass the check in cancelNeedsReason.
        layout(rv).getChildAt(1).findViewById(R.id.eva_checkbox).performClick();
        click(cancel, R.id.cancel_apply);
        waitUntil(cancel::isFinishing);
        // The cancel is confirmed on the server-side order, not only in the UI.
        assertTrue(Orders.cancelled(o));
        Intent next = shadowOf(cancel).getNextStartedActivity();
        assertEquals(OperationSucActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(3, next.getIntExtra("type", -1));
        // The id is matched with its surrounding quotes, so id 1 cannot match inside an entry such
        // as "12".
        assertTrue(XApp.getMyPreferences().getString("cancel_ids", "").contains("\"" + o.id + "\""));
    }

    /** The tags for the stars come from the server; a picked tag evaluates the finished order. */
    @Test
    public void evaluateFinishedOrder() {
        Accounts.Passenger p = CommonTestSupport.login();
        Orders.Order o = Orders.create("special", p, null);
        // The order is put in status 35 before evaluation; the test later expects 40.
        Orders.setStatus(o, 35);
        Intent in = open(EvaActivity.class).putExtra("orderId", o.id).putExtra("driverName", "李师傅");
        EvaActivity eva = Robolectric.buildActivity(EvaActivity.class, in).setup().get();
        RecyclerView rv = eva.findViewById(R.id.eva_recycler);
        // The server returns four tags for the stars shown.
        waitUntil(() -> rv.getAdapter().getItemCount() == 4);
        // Submitting with no tag ticked only shows a toast; the screen stays open.
        click(eva, R.id.eva_btn);
        assertEquals("请选择评价内容", ShadowToast.getTextOfLatestToast());
        layout(rv).getChildAt(0).findViewById(R.id.eva_checkbox).performClick();
        click(eva, R.id.eva_btn);
        waitUntil(eva::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(eva).getResultCode());
        // A successful evaluation moves the server order from 35 to 40.
        assertEquals(40, o.status);
    }

    /** The order popup (ViewUtil) opens the feedback form, which the server stores. */
    @Test
    public void orderFeedbackFromPopup() {
        Accounts.Passenger p = CommonTestSupport.login();
        Orders.Order o = Orders.create("taxi", p, null);
        // A bare AppCompatActivity gives the popup a window to anchor to.
        Activity running = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        ViewUtil.showFeedBackPopupWindow(running, running.getWindow().getDecorView(), o.id);
        // Robolectric keeps the most recently shown popup on the shadow application.
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        popup.getContentView().findViewById(R.id.feedBackTv).performClick();
        // The popup's feedback item starts the form with the order id as a long extra.
        Intent toForm = shadowOf(running).getNextStartedActivity();
        assertEquals(o.id, toForm.getLongExtra("orderId", 0));

        // Opening the form with the popup's intent keeps that order id.
        FeedBackActivity form = Robolectric.buildActivity(FeedBackActivity.class, toForm).setup().get();
        type(form, R.id.feedBackEt, "司机绕路了");
        click(form, R.id.feedBackBt);
        waitUntil(form::isFinishing);
        // The success toast appears only after the server accepts the feedback.
        assertEquals("反馈成功", ShadowToast.getTextOfLatestToast());
    }

    /** The riders of an order, with their sort tags, from the server. */
    @Test
    public void riderList() {
        Accounts.Passenger p = CommonTestSupport.login();
        Orders.Order o = Orders.create("country", p, null);
        // type "country" selects the rider list for a bus order.
        Intent in = open(PassengerInfoActivity.class).putExtra("orderId", o.id).putExtra("type", "country");
        PassengerInfoActivity info = Robolectric.buildActivity(PassengerInfoActivity.class, in).setup().get();
        RecyclerView rv = info.findViewById(R.id.passengerInfoRv);
        waitUntil(() -> rv.getAdapter().getItemCount() == 2); // header + one rider
        layout(rv);
        // The header row must hold child views, which shows the sort tags were filled from the
        // server.
        assertTrue(((android.view.ViewGroup) info.getWindow().getDecorView().findViewById(R.id.passengerInfoHeaderLl)).getChildCount() > 0);
    }

    /** The refund detail rows of a bus order. */
    @Test
    public void refundDetailRows() {
        Accounts.Passenger p = CommonTestSupport.login();
        Orders.Order o = Orders.create("country", p, null);
        // The type extra 100000 is the value this screen is given for a bus order.
        Intent in = open(RefundDetailActivity.class).putExtra("type", 100000).putExtra("orderId", o.id);
        RefundDetailActivity detail = Robolectric.buildActivity(RefundDetailActivity.class, in).setup().get();
        RecyclerView rv = ((SwipeRecyclerView) detail.findViewById(R.id.refund_detail_rv)).getRecyclerView();
        // Three detail rows are expected from the server for this order.
        waitUntil(() -> rv.getAdapter().getItemCount() == 3);
    }

    /** The payment sheet pays an order from the balance. */
    @Test
    public void payFromBalance() {
        Accounts.Passenger p = CommonTestSupport.login();
        // Moves 200 into the passenger's account under a recharge entry, so a balance payment has
        // funds.
        p.move(200, "后台充值", "ADMIN_PASSENGER_RECHARGE");
        Orders.Order o = Orders.create("country", p, null);
        PayBaseActivity pay = Robolectric.buildActivity(PayBaseActivity.class).setup().get();
        // The sheet gets the order id and the amount the order reports as due.
        pay.showPayDialog(o.id, o.shouldPay());
        Dialog sheet = ShadowDialog.getLatestDialog();
        // Chooses the balance option. Payment completes on the server, so the test waits on the
        // order's paid flag.
        sheet.findViewById(R.id.yue_pay_tv).performClick();
        waitUntil(() -> o.paid);
    }

    /** VpAdapter pages the fragments other modules hand it. */
    @Test
    public void vpAdapterPagesFragments() {
        AppCompatActivity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        ViewPager pager = new ViewPager(host);
        // The pager gets a view id so the fragment manager can attach pages to it.
        pager.setId(android.R.id.list);
        host.setContentView(pager);
        List<Fragment> pages = new ArrayList<>(Arrays.asList(new Fragment(), new Fragment()));
        pager.setAdapter(new VpAdapter(host.getSupportFragmentManager(), pages));
        // Selecting page 1 asks the adapter for the second fragment. Idling the looper lets the
        // pending fragment transaction run.
        pager.setCurrentItem(1);
        org.robolectric.shadows.ShadowLooper.idleMainLooper();
        // An added second page shows the adapter returned the list's own fragment for position 1.
        assertTrue(pages.get(1).isAdded());
        assertEquals(2, pager.getAdapter().getCount());
    }
}
