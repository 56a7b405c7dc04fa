/*
 * Drives each personal-centre screen through Robolectric against a local backend, one test per
 * job. Before each test a passenger is logged in, and its server record is kept in p. Each test
 * seeds server state through the Orders and Accounts helpers or debug URLs, then opens the screen
 * from the drawer or by intent. It then polls with waitUntil until the screen or the server record
 * shows the result. Navigation is checked by taking the next started intent and launching that
 * activity with start, so each hop is verified before the next screen runs.
 */
package com.evterel.personal;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.PopupWindow;

import com.evterel.common.widget.RewardDialog;
import com.evterel.component.app.XApp;
import com.evterel.component.widget.SwipeRecyclerView;
import com.evterel.personal.activity.AccountAndSafeActivity;
import com.evterel.personal.activity.BalanceRechargeActivity;
import com.evterel.personal.activity.ContactActivity;
import com.evterel.personal.activity.DestinationActivity;
import com.evterel.personal.activity.FeedBackDetailActivity;
import com.evterel.personal.activity.FeedBackListActivity;
import com.evterel.personal.activity.InvitationActivity;
import com.evterel.personal.activity.InvoiceActivity;
import com.evterel.personal.activity.InvoiceApplicationActivity;
import com.evterel.personal.activity.InvoiceListActivity;
import com.evterel.personal.activity.InvoiceRecordActivity;
import com.evterel.personal.activity.LicenseNumActivity;
import com.evterel.personal.activity.MineCenterActivity;
import com.evterel.personal.activity.MoneyListActivity;
import com.evterel.personal.activity.MyCancelOrderListActivity;
import com.evterel.personal.activity.MyNoticeMessageActivity;
import com.evterel.personal.activity.MyOrderListActivity;
import com.evterel.personal.activity.MyWalletActivity;
import com.evterel.personal.activity.NameActivity;
import com.evterel.personal.activity.PopularizeActivity;
import com.evterel.personal.activity.SelectCouponActivity;
import com.evterel.personal.activity.SettingActivity;
import com.evterel.personal.activity.ThePersonalDataActivity;
import com.evterel.personal.activity.TrueNameConfirmActivity;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.entity.LocalMedia;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import server.Accounts;
import server.Orders;

import static com.evterel.personal.PersonalTestSupport.click;
import static com.evterel.personal.PersonalTestSupport.fromDrawer;
import static com.evterel.personal.PersonalTestSupport.login;
import static com.evterel.personal.PersonalTestSupport.start;
import static com.evterel.personal.PersonalTestSupport.text;
import static com.evterel.personal.PersonalTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * One test per personal-centre job (J-per-*), each from the screen that opens it, against the
 * backend stand-in.
 */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class PersonalJobsTest {

    @After
    public void tearDown() {
        // Runs after every test, pass or fail, so whatever closeAll releases cannot carry over
        // into the next test.
        com.evterel.common.CommonTestSupport.closeAll();
    }

    /**
     * Server-side record of the logged-in passenger. Assertions read its fields after the app's
     * requests, so they check what the backend stored, not only what the screen shows.
     */
    private Accounts.Passenger p;

    @Before
    public void setUp() {
        // Runs before every test, so each test works with the passenger returned by its own login
        // call.
        p = login();
    }

    /**
     * Screens started through the application context are recorded on the application's shadow,
     * not the activity's, so both are checked. getNextStartedActivity removes the intent it
     * returns, so a second call yields the next start or null.
     */
    private static Intent next(Activity from) {
        Intent i = shadowOf(from).getNextStartedActivity();
        if (i == null) {
            i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        }
        assertNotNull("no screen started", i);
        return i;
    }

    /**
     * Under Robolectric a RecyclerView binds no rows until it is measured and laid out. Forcing an
     * exact 1080x1920 pass makes the visible holders exist; a position outside that area would
     * still give null and fail on itemView.
     */
    private static View row(SwipeRecyclerView list, int position) {
        RecyclerView rv = list.getRecyclerView();
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1080, 1920);
        return rv.findViewHolderForAdapterPosition(position).itemView;
    }

    /**
     * Before the first response the adapter can be null. It counts as 0 so waitUntil keeps polling
     * instead of throwing.
     */
    private static int count(Activity a, int listId) {
        RecyclerView.Adapter<?> ad = ((SwipeRecyclerView) a.findViewById(listId)).getRecyclerView().getAdapter();
        return ad == null ? 0 : ad.getItemCount();
    }

    /**
     * Creates a "special" order for p with both addresses and a budget fee of 30, then sets status
     * 40. jPer18 reads that 30 back as the invoice money, and jPer10 expects it as the second list
     * row.
     */
    private Orders.Order finishedOrder() {
        Orders.Order o = Orders.create("special", p, null);
        o.startAddress = "起点";
        o.endAddress = "终点";
        o.budgetFee = 30;
        Orders.setStatus(o, 40);
        return o;
    }

    private void fill(Activity a, int id, String value) {
        ((EditText) a.findViewById(id)).setText(value);
    }

    /** The personal data screen from the drawer avatar, once the passenger info has loaded. */
    private Activity personalData() {
        // Waits for the name to appear, because the rows on this screen need the loaded info.
        // PersonalRulesTest shows that a click before the load closes the screen.
        Activity a = fromDrawer("/personal/ThePersonalDataActivity");
        waitUntil(() -> p.name.equals(text(a, R.id.pd_name)));
        return a;
    }

    /**
     * Writes a 3-byte temp file and registers it with setTestPick as the next gallery result. It
     * must run before choose_photo is clicked, so that the click returns this file without a real
     * gallery.
     */
    private static void pickPicture() throws Exception {
        java.io.File f = java.io.File.createTempFile("pick", ".jpg");
        java.nio.file.Files.write(f.toPath(), new byte[]{1, 2, 3});
        PictureSelector.setTestPick(java.util.Collections.singletonList(new LocalMedia(f.getPath(), 1, "image/jpeg")));
    }

    @Test
    public void jPer1_hubShowsPassengerAndOpensWallet() {
        // The wallet is clicked only after the nickname shows, so the hub has finished loading.
        Activity a = fromDrawer("/personal/MineCenterActivity");
        waitUntil(() -> p.name.equals(text(a, R.id.nickname_tv)));
        click(a, R.id.wallet_tv);
        assertEquals(MyWalletActivity.class.getName(), next(a).getComponent().getClassName());
    }

    @Test
    public void jPer2_inviteRewardAfterShare() {
        // Both storage permissions are granted up front, so the share path meets no permission
        // prompt.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // Built with a controller rather than start, so the test can later drive pause and resume
        // on the same instance.
        org.robolectric.android.controller.ActivityController<MineCenterActivity> hub =
                org.robolectric.Robolectric.buildActivity(MineCenterActivity.class).setup();
        click(hub.get(), R.id.suggest_tv);
        Dialog share = null;
        // Keeps the last shown dialog that holds the lin_weixin button, which identifies the share
        // dialog among any others shown.
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (d.findViewById(com.evterel.common.R.id.lin_weixin) != null) {
                share = d;
            }
        }
        assertNotNull("share dialog", share);
        Dialog shareDialog = share;
        // The WeChat button shares once the share link has arrived; the dialog then closes.
        waitUntil(() -> {
            shareDialog.findViewById(com.evterel.common.R.id.lin_weixin).performClick();
            return !shareDialog.isShowing();
        });
        // Leaving and returning to the hub is simulated by pause then resume; the reward dialog is
        // expected only after that cycle.
        hub.pause().resume();
        waitUntil(() -> ShadowDialog.getLatestDialog() instanceof RewardDialog);
    }

    @Test
    public void jPer3_4_personalDataChangeGender() {
        Activity a = personalData();
        // A new passenger starts with gender "保密". Picking the man option must change the label
        // and store sex 1 on the server.
        assertEquals("保密", text(a, R.id.pd_gentle));
        click(a, R.id.change_gentle_ly);
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        popup.getContentView().findViewById(R.id.tv_gentle_man).performClick();
        waitUntil(() -> "男".equals(text(a, R.id.pd_gentle)));
        assertEquals(1, p.sex);
    }

    @Test
    public void jPer5_avatarPickedFromGalleryIsUploaded() throws Exception {
        Activity a = personalData();
        // the upload token arrives asynchronously
        waitUntil(() -> org.robolectric.util.ReflectionHelpers.getField(a, "qiniuToken") != null);
        // Opens the avatar popup. pickPicture is called after the popup appears but before
        // choose_photo, so the pick is ready when the click asks for it.
        click(a, R.id.imv_head);
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        pickPicture();
        popup.getContentView().findViewById(R.id.choose_photo).performClick();
        // Uploaded to the storage (request 188 result), then the key saved as the avatar.
        waitUntil(() -> p.avatar.startsWith("files/"));
    }

    @Test
    public void jPer6_changeNickname() {
        Activity data = personalData();
        click(data, R.id.change_name_ly);
        // Launches the exact intent the data screen started, so any extras it set reach
        // NameActivity.
        Activity a = start(NameActivity.class, next(data));
        fill(a, R.id.et_name, "小王");
        click(a, R.id.name_bt);
        waitUntil(a::isFinishing);
        // Checked only after the screen finishes, so the save request has had its chance to land.
        assertEquals("小王", p.name);
    }

    @Test
    public void jPer7_plateNumberScreen() {
        Activity data = personalData();
        click(data, R.id.change_car_number_ly);
        Activity a = start(LicenseNumActivity.class, next(data));
        assertEquals("车牌号码", text(a, R.id.toolbar_tv));
    }

    @Test
    public void jPer8_emergencyContact() {
        Activity data = personalData();
        click(data, R.id.change_urgency_contract_ly);
        Activity a = start(ContactActivity.class, next(data));
        fill(a, R.id.et_contact_name, "张三");
        fill(a, R.id.et_contact_phone, "13800000001");
        click(a, R.id.contact_bt);
        waitUntil(a::isFinishing);
        assertEquals("张三", p.urgentName);
        assertEquals("13800000001", p.urgentPhone);
    }

    @Test
    public void jPer9_commonDestinations() throws Exception {
        // Seeds a home address (type=1) through the debug endpoint before the screen loads. The
        // text is URL-encoded because it is not ASCII, and the response body is discarded. The
        // company entry stays unset and is expected to show "未设置".
        new java.net.URL(server.Backend.baseUrl() + "debug/address?type=1&address=" + java.net.URLEncoder.encode("幸福小区",
                "UTF-8") + "&phone=" + p.phone).openStream().close();
        Activity data = personalData();
        click(data, R.id.destination_common_ly);
        Activity a = start(DestinationActivity.class, next(data));
        waitUntil(() -> "幸福小区".equals(text(a, R.id.destination_home_tv)));
        waitUntil(() -> "未设置".equals(text(a, R.id.destination_company_tv)));
    }

    @Test
    public void jPer10_myOrders() {
        finishedOrder();
        Activity a = fromDrawer("/personal/MyOrderListActivity");
        // the header row (cancelled orders) and the order
        waitUntil(() -> count(a, R.id.recyclerView) == 2);
    }

    @Test
    public void jPer11_deleteOrder() {
        Orders.Order o = finishedOrder();
        Activity a = fromDrawer("/personal/MyOrderListActivity");
        waitUntil(() -> count(a, R.id.recyclerView) == 2);
        // Position 1 is the order because position 0 is the header row. Delete opens a confirm
        // dialog whose positive button sends the request.
        row(a.findViewById(R.id.recyclerView), 1).findViewById(R.id.order_tv_del).performClick();
        Dialog d = ShadowDialog.getLatestDialog();
        d.findViewById(R.id.dialog_del_pos).performClick();
        // Waits for both the server flag and the list shrinking to 1, which leaves only the
        // header.
        waitUntil(() -> o.deleted && count(a, R.id.recyclerView) == 1);
    }

    @Test
    public void jPer12_cancelledOrders() {
        Orders.Order o = Orders.create("special", p, null);
        // With status 45, the order list ends up with a single row. jPer10 shows that row 0 is the
        // header, so row 0's button opens the cancelled list, which must then hold this order.
        Orders.setStatus(o, 45);
        Activity list = fromDrawer("/personal/MyOrderListActivity");
        waitUntil(() -> count(list, R.id.recyclerView) == 1);
        row(list.findViewById(R.id.recyclerView), 0).findViewById(R.id.order_business_tv_cancel_list).performClick();
        Activity a = start(MyCancelOrderListActivity.class, next(list));
        waitUntil(() -> count(a, R.id.recyclerView) == 1);
    }

    @Test
    public void jPer13_walletBalance() {
        // Credits 200 with an admin recharge code. The wallet is expected to format it with two
        // decimals as "200.00".
        p.move(200, "后台充值", "ADMIN_PASSENGER_RECHARGE");
        Activity a = fromDrawer("/personal/MyWalletActivity");
        waitUntil(() -> "200.00".equals(text(a, R.id.p_balance)));
    }

    @Test
    public void jPer14_fundFlow() {
        // Debits 12.5 with the balance-payment code. The fund-flow row must show it under the
        // label "余额支付", so the code is mapped to a label.
        p.move(-12.5, "订单支付", "PAY_PASSENGER_BALANCE");
        Activity wallet = fromDrawer("/personal/MyWalletActivity");
        click(wallet, R.id.my_w_money_lisi_ly);
        Activity a = start(MoneyListActivity.class, next(wallet));
        waitUntil(() -> count(a, R.id.recyclerView) == 1);
        assertEquals("余额支付", ((android.widget.TextView) row(a.findViewById(R.id.recyclerView), 0)
                .findViewById(R.id.item_money_list_types)).getText().toString());
    }

    @Test
    public void jPer15_rechargeIsAnsweredUnpaid() {
        p.move(200, "后台充值", "ADMIN_PASSENGER_RECHARGE");
        Activity wallet = fromDrawer("/personal/MyWalletActivity");
        // The wallet must show the balance before the recharge button is used. recharge_balance_tv
        // is then asserted without waiting, so the value reaches it with the intent rather than by
        // a later request.
        waitUntil(() -> "200.00".equals(text(wallet, R.id.p_balance)));
        click(wallet, R.id.my_w_sure_pay_btn);
        Activity a = start(BalanceRechargeActivity.class, next(wallet));
        assertEquals("200.00", text(a, R.id.recharge_balance_tv));
        fill(a, R.id.recharge_fee_et, "100");
        click(a, R.id.recharge_btn);
        // An unpaid recharge shows the "支付未完成" toast and leaves the balance at 200.
        waitUntil(() -> "支付未完成".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(200.0, p.balance, 0.001);
    }

    @Test
    public void jPer16_couponPickerReturnsTheCoupon() throws Exception {
        // A reward coupon (as after a share), picked as the order screens pick it (serviceType given).
        PersonalTestSupport.postForm("api/v1/resources/public/invite/save", p.token, "activityType", "3");
        // The serviceType extra puts the screen in picker mode. PersonalRulesTest shows that
        // without it a row click returns nothing.
        Activity a = start(SelectCouponActivity.class, new Intent().putExtra("serviceType", "cityline"));
        waitUntil(() -> count(a, R.id.recyclerView) == 1);
        assertEquals("5.00", ((android.widget.TextView) row(a.findViewById(R.id.recyclerView), 0)
                .findViewById(R.id.coupon_value)).getText().toString());
        row(a.findViewById(R.id.recyclerView), 0).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
        Intent result = shadowOf(a).getResultIntent();
        // The id is returned under both couponId and coupon_id, and the two must match.
        assertTrue(result.getLongExtra("couponId", 0) > 0);
        assertEquals(result.getLongExtra("couponId", 0), result.getLongExtra("coupon_id", -1));
    }

    @Test
    public void jPer17_invoiceBusinessPicksOrders() {
        // Seeds one business entry in homeList, so InvoiceActivity has a row at position 0 whose
        // value becomes the type_flag extra.
        XApp.getEditor().putString("homeList", "[{\"label\":\"专车\",\"value\":\"special\"}]").commit();
        Activity orders = fromDrawer("/personal/MyOrderListActivity");
        click(orders, R.id.toolbar_right_text);
        Activity a = start(InvoiceActivity.class, next(orders));
        // This list is a plain RecyclerView, so the same measure and layout pass as in row is
        // repeated here by hand.
        RecyclerView rv = a.findViewById(R.id.recycler_view);
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1080, 1920);
        rv.findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent i = next(a);
        assertEquals(InvoiceListActivity.class.getName(), i.getComponent().getClassName());
        assertEquals("special", i.getStringExtra("type_flag"));
    }

    @Test
    public void jPer18_invoiceOrdersSelectAllAndNext() {
        Orders.Order o = finishedOrder();
        Activity a = start(InvoiceListActivity.class, new Intent().putExtra("type_flag", "special"));
        waitUntil(() -> count(a, R.id.recyclerView) == 1);
        // Select-all marks the single order. Next then passes its id as orderIds and the summed
        // fee, 30, as money.
        click(a, R.id.in_choose_all);
        click(a, R.id.tv_next);
        Intent i = next(a);
        assertEquals(InvoiceApplicationActivity.class.getName(), i.getComponent().getClassName());
        assertEquals(String.valueOf(o.id), i.getStringExtra("orderIds"));
        assertEquals(30.0, i.getDoubleExtra("money", 0), 0.001);
    }

    @Test
    public void jPer19_20_invoiceApplicationShowsInRecords() {
        Orders.Order o = finishedOrder();
        // Supplies the same extras InvoiceListActivity passes, for one order worth 30.
        Activity a = start(InvoiceApplicationActivity.class, new Intent()
                .putExtra("orderIds", String.valueOf(o.id)).putExtra("money", 30.0));
        fill(a, R.id.in_title, "某公司");
        // The company type is the default, so a tax number is required. PersonalRulesTest shows
        // the form stops with a toast without it.
        fill(a, R.id.in_duty_number, "91110000000000000X");
        fill(a, R.id.in_email, "a@b.com");
        fill(a, R.id.et_name, "张三");
        fill(a, R.id.et_id_card_number, "110101199001011234");
        click(a, R.id.in_application);
        // The apply button only opens a confirm popup; the commit button inside it sends the
        // request.
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        popup.getContentView().findViewById(R.id.in_application_commit).performClick();
        waitUntil(a::isFinishing);
        assertTrue(o.invoiced);
        // After submitting, the form starts the records screen. next captures that intent, and the
        // new invoice must be its single row.
        Activity records = start(InvoiceRecordActivity.class, next(a));
        waitUntil(() -> count(records, R.id.recyclerView) == 1);
    }

    @Test
    public void jPer21_notices() {
        // the welcome notice of a new passenger
        Activity a = fromDrawer("/personal/MyNoticeMessageActivity");
        waitUntil(() -> count(a, R.id.recyclerView) == 1);
    }

    @Test
    public void jPer22_23_feedbackListAndDetail() throws Exception {
        Orders.Order o = finishedOrder();
        // Posts feedback on the order directly. The list should show it with status "处理中", and the
        // detail screen should show the service type "专车" as its title.
        PersonalTestSupport.postForm("api/v1/order/feedback/save", p.token, "orderId", String.valueOf(o.id),
                "content", "司机绕路");
        Activity list = fromDrawer("/personal/FeedBackListActivity");
        waitUntil(() -> count(list, R.id.feedBackListRv) == 1);
        View row = row(list.findViewById(R.id.feedBackListRv), 0);
        assertEquals("处理中", ((android.widget.TextView) row.findViewById(R.id.itemFeedBackListTvStatus)).getText().toString());
        row.findViewById(R.id.itemFeedBackListLl).performClick();
        Activity a = start(FeedBackDetailActivity.class, next(list));
        waitUntil(() -> "司机绕路".equals(text(a, R.id.itemFeedBackListTvContent)));
        assertEquals("专车", text(a, R.id.itemFeedBackListTvTitle));
    }

    @Test
    public void jPer24_25_settingsShowServicePhoneAndCall() {
        Activity a = fromDrawer("/personal/SettingActivity");
        // The service number is loaded from the server. The call row must then start an intent
        // whose data is that number as a tel: URI.
        waitUntil(() -> "400-000-0000".equals(text(a, R.id.service_call_tv)));
        click(a, R.id.service_call_ly);
        assertEquals("tel:400-000-0000", next(a).getDataString());
    }

    @Test
    public void jPer26_logout() {
        // Read before logging out, so the server can afterwards be asked whether this token still
        // maps to a passenger.
        String token = p.token;
        Activity a = fromDrawer("/personal/SettingActivity");
        click(a, R.id.login_out);
        Dialog d = ShadowDialog.getLatestDialog();
        // clickText searches the dialog's view tree for the button text. assertTrue makes a
        // missing button fail here, not later as a timeout.
        assertTrue(PersonalTestSupport.clickText(d.getWindow().getDecorView(), "确定"));
        // Logout must both revoke the token on the server and clear the local isLogin flag.
        waitUntil(() -> Accounts.passengerIdForToken(token) == 0
                && !XApp.getMyPreferences().getBoolean("isLogin", false));
    }

    @Test
    public void jPer27_realNameSubmitted() throws Exception {
        Activity settings = fromDrawer("/personal/SettingActivity");
        // A one-element array, so the lambda below can hand the captured intent out.
        Intent[] open = new Intent[1];
        // realNameStatus 1 (not confirmed) opens the form as "noConfirm" once the info has loaded
        waitUntil(() -> {
            click(settings, R.id.confirm_ly);
            open[0] = shadowOf(settings).getNextStartedActivity();
            return open[0] != null && "noConfirm".equals(open[0].getStringExtra("confirmYorN"));
        });
        Activity a = start(TrueNameConfirmActivity.class, open[0]);
        // the upload token arrives asynchronously
        waitUntil(() -> org.robolectric.util.ReflectionHelpers.getField(a, "qiniuToken") != null);
        // Front, then back: each side waits for its own layout to turn GONE before the next side
        // opens. The next side's popup must be the latest one when it is looked up.
        for (int side : new int[]{R.id.front_ly, R.id.back_ly}) {
            click(a, side);
            pickPicture();
            shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                    .findViewById(R.id.choose_photo).performClick();
            waitUntil(() -> a.findViewById(side).getVisibility() == View.GONE);
        }
        fill(a, R.id.name, "张三");
        fill(a, R.id.id_card_number, "110101199001011234");
        // The confirm click is repeated until the screen finishes, so a click the form does not
        // yet accept is simply retried.
        waitUntil(() -> {
            click(a, R.id.confirm);
            return a.isFinishing();
        });
        // A successful submission sets the passenger's realNameStatus to 2.
        assertEquals(2, p.realNameStatus);
    }

    @Test
    public void jPer28_unregister() {
        Activity settings = fromDrawer("/personal/SettingActivity");
        click(settings, R.id.account_sec);
        // The account screen must show the passenger's phone before the unregister flow starts.
        Activity a = start(AccountAndSafeActivity.class, next(settings));
        assertEquals(p.phone, text(a, R.id.account_phone_tv));
        String token = p.token;
        click(a, R.id.unregister_ly);
        ShadowDialog.getLatestDialog().findViewById(R.id.unregister_confirm).performClick();
        // Unregistering must revoke the token and free the phone number on the server.
        waitUntil(() -> Accounts.passengerIdForToken(token) == 0 && Accounts.byPhone(p.phone) == null);
        // Logging in again with the same phone creates a passenger with a new id, which shows the
        // old account was removed.
        assertTrue(Accounts.loginDirect(p.phone).id != p.id);
    }

    @Test
    public void jPer29_promotionApplyThenApproved() throws Exception {
        Activity a = fromDrawer("/personal/PopularizeActivity");
        // A passenger with no application first sees the apply form. Submitting switches the
        // screen to the review panel.
        waitUntil(() -> a.findViewById(R.id.popularize_apply_ll).getVisibility() == View.VISIBLE);
        fill(a, R.id.popularize_real_name_et, "王五");
        click(a, R.id.popularize_apply_bt);
        waitUntil(() -> a.findViewById(R.id.popularize_review_ll).getVisibility() == View.VISIBLE);
        // The debug call sets the application status to 3. Reopening the screen must then show the
        // promotion code, "P" followed by the passenger id.
        new java.net.URL(server.Backend.baseUrl() + "debug/promote?status=3&phone=" + p.phone).openStream().close();
        Activity again = fromDrawer("/personal/PopularizeActivity");
        waitUntil(() -> ("P" + p.id).equals(text(again, R.id.popularize_code_tv)));
    }

    @Test
    public void jPer30_31_invitationAndLauncherScreens() {
        // nothing in the app starts these two
        assertNotNull(start(InvitationActivity.class).findViewById(R.id.tv_wechat));
        // Only checks that MainActivity can be created and set up without throwing.
        assertNotNull(start(MainActivity.class));
    }
}
