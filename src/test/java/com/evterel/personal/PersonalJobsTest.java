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

    private Accounts.Passenger p;

    @Before
    public void setUp() {
        p = login();
    }

    private static Intent next(Activity from) {
        Intent i = shadowOf(from).getNextStartedActivity();
        if (i == null) {
            i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        }
        assertNotNull("no screen started", i);
        return i;
    }

    private static View row(SwipeRecyclerView list, int position) {
        RecyclerView rv = list.getRecyclerView();
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1080, 1920);
        return rv.findViewHolderForAdapterPosition(position).itemView;
    }

    private static int count(Activity a, int listId) {
        RecyclerView.Adapter<?> ad = ((SwipeRecyclerView) a.findViewById(listId)).getRecyclerView().getAdapter();
        return ad == null ? 0 : ad.getItemCount();
    }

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

    @Test
    public void jPer1_hubShowsPassenger() {
        Activity a = start(MineCenterActivity.class);
        waitUntil(() -> p.name.equals(text(a, R.id.nickname_tv)));
        click(a, R.id.wallet_tv);
        assertEquals(MyWalletActivity.class.getName(), next(a).getComponent().getClassName());
    }

    @Test
    public void jPer2_inviteRewardAfterShare() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        MineCenterActivity a = start(MineCenterActivity.class);
        click(a, R.id.suggest_tv);
        a.onShareSuccess();
        waitUntil(() -> ShadowDialog.getLatestDialog() instanceof RewardDialog);
    }

    @Test
    public void jPer3_personalDataShowsInfo() {
        Activity a = start(ThePersonalDataActivity.class);
        waitUntil(() -> p.name.equals(text(a, R.id.pd_name)));
        assertEquals("保密", text(a, R.id.pd_gentle));
    }

    @Test
    public void jPer4_changeGender() {
        Activity a = start(ThePersonalDataActivity.class);
        waitUntil(() -> p.name.equals(text(a, R.id.pd_name)));
        click(a, R.id.change_gentle_ly);
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        popup.getContentView().findViewById(R.id.tv_gentle_man).performClick();
        waitUntil(() -> "男".equals(text(a, R.id.pd_gentle)));
        assertEquals(1, p.sex);
    }

    private static void pickPicture() throws Exception {
        java.io.File f = java.io.File.createTempFile("pick", ".jpg");
        java.nio.file.Files.write(f.toPath(), new byte[]{1, 2, 3});
        PictureSelector.setTestPick(java.util.Collections.singletonList(new LocalMedia(f.getPath(), 1, "image/jpeg")));
    }

    @Test
    public void jPer5_avatarPickedFromGallery() throws Exception {
        Activity a = start(ThePersonalDataActivity.class);
        waitUntil(() -> p.name.equals(text(a, R.id.pd_name)));
        click(a, R.id.imv_head);
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        pickPicture();
        popup.getContentView().findViewById(R.id.choose_photo).performClick();
        // The pick came back (request 188): the popup closes and the upload to the cloud storage starts.
        waitUntil(() -> !popup.isShowing());
    }

    @Test
    public void jPer6_changeNickname() {
        Activity data = start(ThePersonalDataActivity.class);
        waitUntil(() -> p.name.equals(text(data, R.id.pd_name)));
        click(data, R.id.change_name_ly);
        Activity a = start(NameActivity.class, next(data));
        fill(a, R.id.et_name, "小王");
        click(a, R.id.name_bt);
        waitUntil(a::isFinishing);
        assertEquals("小王", p.name);
    }

    @Test
    public void jPer7_plateNumberScreen() {
        Activity data = start(ThePersonalDataActivity.class);
        click(data, R.id.change_car_number_ly);
        Activity a = start(LicenseNumActivity.class, next(data));
        assertEquals("车牌号码", text(a, R.id.toolbar_tv));
    }

    @Test
    public void jPer8_emergencyContact() {
        Activity data = start(ThePersonalDataActivity.class);
        waitUntil(() -> p.name.equals(text(data, R.id.pd_name)));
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
    public void jPer9_commonDestinations() {
        Activity data = start(ThePersonalDataActivity.class);
        click(data, R.id.destination_common_ly);
        Activity a = start(DestinationActivity.class, next(data));
        assertEquals("未设置", text(a, R.id.destination_home_tv));
    }

    @Test
    public void jPer10_myOrders() {
        finishedOrder();
        Activity a = start(MyOrderListActivity.class);
        waitUntil(() -> count(a, R.id.recyclerView) == 2);
    }

    @Test
    public void jPer11_deleteOrder() {
        Orders.Order o = finishedOrder();
        Activity a = start(MyOrderListActivity.class);
        waitUntil(() -> count(a, R.id.recyclerView) == 2);
        row(a.findViewById(R.id.recyclerView), 1).findViewById(R.id.order_tv_del).performClick();
        Dialog d = ShadowDialog.getLatestDialog();
        d.findViewById(R.id.dialog_del_pos).performClick();
        waitUntil(() -> o.deleted && count(a, R.id.recyclerView) == 1);
    }

    @Test
    public void jPer12_cancelledOrders() {
        Orders.Order o = Orders.create("special", p, null);
        Orders.setStatus(o, 45);
        Activity list = start(MyOrderListActivity.class);
        waitUntil(() -> count(list, R.id.recyclerView) == 1);
        row(list.findViewById(R.id.recyclerView), 0).findViewById(R.id.order_business_tv_cancel_list).performClick();
        Activity a = start(MyCancelOrderListActivity.class, next(list));
        waitUntil(() -> count(a, R.id.recyclerView) == 1);
    }

    @Test
    public void jPer13_walletBalance() {
        Activity a = start(MyWalletActivity.class);
        waitUntil(() -> "200.00".equals(text(a, R.id.p_balance)));
    }

    @Test
    public void jPer14_fundFlow() {
        p.move(-12.5, "订单支付", "PAY_PASSENGER_BALANCE");
        Activity wallet = start(MyWalletActivity.class);
        click(wallet, R.id.my_w_money_lisi_ly);
        Activity a = start(MoneyListActivity.class, next(wallet));
        waitUntil(() -> count(a, R.id.recyclerView) == 1);
        assertEquals("余额支付", ((android.widget.TextView) row(a.findViewById(R.id.recyclerView), 0)
                .findViewById(R.id.item_money_list_types)).getText().toString());
    }

    @Test
    public void jPer15_rechargeIsAnsweredUnpaid() {
        Activity wallet = start(MyWalletActivity.class);
        waitUntil(() -> "200.00".equals(text(wallet, R.id.p_balance)));
        click(wallet, R.id.my_w_sure_pay_btn);
        Activity a = start(BalanceRechargeActivity.class, next(wallet));
        assertEquals("200.00", text(a, R.id.recharge_balance_tv));
        fill(a, R.id.recharge_fee_et, "100");
        click(a, R.id.recharge_btn);
        waitUntil(() -> "支付未完成".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(200.0, p.balance, 0.001);
    }

    @Test
    public void jPer16_couponPickerReturnsTheCoupon() {
        MineCenterActivity hub = start(MineCenterActivity.class);
        hub.onShareSuccess();
        waitUntil(() -> ShadowDialog.getLatestDialog() instanceof RewardDialog);
        Activity a = start(SelectCouponActivity.class, new Intent().putExtra("serviceType", "cityline"));
        waitUntil(() -> count(a, R.id.recyclerView) == 1);
        row(a.findViewById(R.id.recyclerView), 0).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
        Intent result = shadowOf(a).getResultIntent();
        assertEquals(result.getLongExtra("couponId", 0), result.getLongExtra("coupon_id", -1));
        assertNotNull(result.getStringExtra("coupon_detail"));
    }

    @Test
    public void jPer17_invoiceBusinessPicksOrders() {
        XApp.getEditor().putString("homeList", "[{\"label\":\"专车\",\"value\":\"special\"}]").commit();
        Activity a = start(InvoiceActivity.class);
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
        click(a, R.id.in_choose_all);
        click(a, R.id.tv_next);
        Intent i = next(a);
        assertEquals(String.valueOf(o.id), i.getStringExtra("orderIds"));
        assertEquals(30.0, i.getDoubleExtra("money", 0), 0.001);
    }

    @Test
    public void jPer19_invoiceApplicationShowsInRecords() {
        Orders.Order o = finishedOrder();
        Activity a = start(InvoiceApplicationActivity.class, new Intent()
                .putExtra("orderIds", String.valueOf(o.id)).putExtra("money", 30.0));
        fill(a, R.id.in_title, "某公司");
        fill(a, R.id.in_duty_number, "91110000000000000X");
        fill(a, R.id.in_email, "a@b.com");
        fill(a, R.id.et_name, "张三");
        fill(a, R.id.et_id_card_number, "110101199001011234");
        click(a, R.id.in_application);
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        popup.getContentView().findViewById(R.id.in_application_commit).performClick();
        waitUntil(a::isFinishing);
        assertTrue(o.invoiced);
        assertEquals(InvoiceRecordActivity.class.getName(), next(a).getComponent().getClassName());
    }

    @Test
    public void jPer20_invoiceRecords() {
        jPer19_invoiceApplicationShowsInRecords();
        Activity a = start(InvoiceRecordActivity.class);
        waitUntil(() -> count(a, R.id.recyclerView) == 1);
    }

    @Test
    public void jPer21_notices() {
        Activity a = start(MyNoticeMessageActivity.class);
        waitUntil(() -> count(a, R.id.recyclerView) == 1);
    }

    @Test
    public void jPer22_23_feedbackListAndDetail() throws Exception {
        Orders.Order o = finishedOrder();
        PersonalTestSupport.postForm("api/v1/order/feedback/save", p.token, "orderId", String.valueOf(o.id),
                "content", "司机绕路");
        Activity list = start(FeedBackListActivity.class);
        waitUntil(() -> count(list, R.id.feedBackListRv) == 1);
        row(list.findViewById(R.id.feedBackListRv), 0).findViewById(R.id.itemFeedBackListLl).performClick();
        Activity a = start(FeedBackDetailActivity.class, next(list));
        waitUntil(() -> "司机绕路".equals(text(a, R.id.itemFeedBackListTvContent)));
        assertEquals("专车", text(a, R.id.itemFeedBackListTvTitle));
    }

    @Test
    public void jPer24_25_settingsShowServicePhoneAndCall() {
        Activity a = start(SettingActivity.class);
        waitUntil(() -> !text(a, R.id.service_call_tv).isEmpty());
        click(a, R.id.service_call_ly);
        assertTrue(next(a).getDataString().startsWith("tel:"));
    }

    @Test
    public void jPer26_logout() {
        String token = p.token;
        Activity a = start(SettingActivity.class);
        click(a, R.id.login_out);
        Dialog d = ShadowDialog.getLatestDialog();
        assertTrue(PersonalTestSupport.clickText(d.getWindow().getDecorView(), "确定"));
        waitUntil(() -> Accounts.passengerIdForToken(token) == 0
                && !XApp.getMyPreferences().getBoolean("isLogin", false));
    }

    @Test
    public void jPer27_realNameOpensWithoutCrashAndTakesPictures() throws Exception {
        Activity settings = start(SettingActivity.class);
        click(settings, R.id.confirm_ly);
        Activity a = start(TrueNameConfirmActivity.class, next(settings).putExtra("confirmYorN", "isConfirm"));
        click(a, R.id.confirm);
        assertEquals("姓名不能为空", ShadowToast.getTextOfLatestToast());
        click(a, R.id.front_ly);
        pickPicture();
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.choose_photo).performClick();
        waitUntil(() -> a.findViewById(R.id.front_img).getVisibility() == View.VISIBLE);
        fill(a, R.id.name, "张三");
        fill(a, R.id.id_card_number, "110101199001011234");
        click(a, R.id.confirm);
        assertEquals("请上传身份证反面", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void jPer28_unregister() {
        Activity settings = start(SettingActivity.class);
        click(settings, R.id.account_sec);
        Activity a = start(AccountAndSafeActivity.class, next(settings));
        assertEquals(p.phone, text(a, R.id.account_phone_tv));
        String token = p.token;
        click(a, R.id.unregister_ly);
        ShadowDialog.getLatestDialog().findViewById(R.id.unregister_confirm).performClick();
        waitUntil(() -> Accounts.passengerIdForToken(token) == 0);
    }

    @Test
    public void jPer29_promotionApply() {
        Activity a = start(PopularizeActivity.class);
        waitUntil(() -> a.findViewById(R.id.popularize_apply_ll).getVisibility() == View.VISIBLE);
        fill(a, R.id.popularize_real_name_et, "王五");
        click(a, R.id.popularize_apply_bt);
        waitUntil(() -> "申请已提交".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void jPer30_31_invitationAndLauncherScreens() {
        assertNotNull(start(InvitationActivity.class).findViewById(R.id.tv_wechat));
        assertNotNull(start(MainActivity.class));
    }
}
