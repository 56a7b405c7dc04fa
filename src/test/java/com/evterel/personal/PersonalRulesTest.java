/*
 * Checks the rules behind the personal-centre jobs in isolation: coupon filtering and picker
 * versus browse mode, invoice form validation, address and month helpers on the beans, and the
 * guard against early clicks. Coupon data is passed straight into showCouponList instead of coming
 * from the server, so the filter logic is exercised alone. The invoice tests fill the form partly
 * and read the latest toast to see which check stopped the submission. setUp logs in a passenger
 * before each test, and tearDown calls closeAll after each.
 */
package com.evterel.personal;

import android.app.Activity;
import android.content.Intent;

import com.evterel.common.entity.CouonListBean;
import com.evterel.component.result.EmResult2;
import com.evterel.component.widget.SwipeRecyclerView;
import com.evterel.personal.activity.InvoiceApplicationActivity;
import com.evterel.personal.activity.SelectCouponActivity;
import com.evterel.personal.activity.ThePersonalDataActivity;
import com.evterel.personal.entity.InvoiceListBean;
import com.evterel.personal.entity.MyOrderAddressBean;
import com.evterel.personal.entity.MyOrderBean;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import server.Accounts;

import static com.evterel.personal.PersonalTestSupport.click;
import static com.evterel.personal.PersonalTestSupport.login;
import static com.evterel.personal.PersonalTestSupport.start;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Rules and branches the personal-centre jobs rest on.
 */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class PersonalRulesTest {

    @After
    public void tearDown() {
        com.evterel.common.CommonTestSupport.closeAll();
    }

    private Accounts.Passenger p;

    @Before
    public void setUp() {
        p = login();
    }

    /**
     * Builds a coupon with only id, status and a name derived from the id; status is the field the
     * list filters on.
     */
    private static CouonListBean coupon(long id, int status) {
        CouonListBean c = new CouonListBean();
        c.id = id;
        c.status = status;
        c.name = "券" + id;
        return c;
    }

    @Test
    public void couponsWithStatus2AreHidden() {
        SelectCouponActivity a = start(SelectCouponActivity.class, new Intent().putExtra("serviceType", "special"));
        EmResult2<List<CouonListBean>> r = new EmResult2<>();
        // Of the two coupons, the one with status 2 must be dropped, leaving an adapter count of
        // 1.
        r.data = new ArrayList<>(java.util.Arrays.asList(coupon(1, 1), coupon(2, 2)));
        r.total = 2;
        a.showCouponList(r);
        assertEquals(1, ((SwipeRecyclerView) a.findViewById(R.id.recyclerView)).getRecyclerView().getAdapter().getItemCount());
    }

    @Test
    public void browsingCouponsReturnsNothing() {
        // Started with no serviceType extra, the screen is only browsed, so clicking a coupon must
        // set no result intent.
        SelectCouponActivity a = start(SelectCouponActivity.class);
        EmResult2<List<CouonListBean>> r = new EmResult2<>();
        r.data = new ArrayList<>(Collections.singletonList(coupon(1, 1)));
        r.total = 1;
        a.showCouponList(r);
        android.support.v7.widget.RecyclerView rv = ((SwipeRecyclerView) a.findViewById(R.id.recyclerView)).getRecyclerView();
        // Plain ints act as UNSPECIFIED measure specs of that size, which is still enough to bind
        // the first row.
        rv.measure(1080, 1920);
        rv.layout(0, 0, 1080, 1920);
        rv.findViewHolderForAdapterPosition(0).itemView.performClick();
        assertNull(shadowOf(a).getResultIntent());
    }

    private Activity invoiceForm() {
        // Fills title and email but no tax number, for one order worth 10. The form's default type
        // then hits the tax-number check first.
        Activity a = start(InvoiceApplicationActivity.class, new Intent().putExtra("orderIds", "1").putExtra("money", 10.0));
        ((android.widget.EditText) a.findViewById(R.id.in_title)).setText("张三");
        ((android.widget.EditText) a.findViewById(R.id.in_email)).setText("a@b.com");
        return a;
    }

    @Test
    public void companyInvoiceNeedsTaxNumber() {
        Activity a = invoiceForm();
        click(a, R.id.in_application);
        assertEquals("请填写税号", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void personalInvoiceSkipsTaxNumberButChecksEmail() {
        Activity a = invoiceForm();
        // Switching to personal skips the tax-number check, so the malformed email is the first
        // rule to fail.
        click(a, R.id.rb_personal);
        ((android.widget.EditText) a.findViewById(R.id.in_email)).setText("not-an-email");
        click(a, R.id.in_application);
        assertEquals("电子邮箱校验失败!", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void missingEndAddressShowsPlaceholder() {
        // Only an address of type 1 is given. getStartSite finds it, and getEndSite falls back to
        // an address of "未知位置".
        MyOrderBean o = new MyOrderBean();
        MyOrderAddressBean start = new MyOrderAddressBean();
        start.type = 1;
        start.address = "起点";
        o.orderAddressVos = Collections.singletonList(start);
        assertEquals("起点", o.getStartSite().address);
        assertEquals("未知位置", o.getEndSite().address);
    }

    @Test
    public void invoiceRowsGroupByMonth() {
        InvoiceListBean b = new InvoiceListBean();
        // The epoch seconds come from the system zone, which groupTag is expected to use too, so
        // the March timestamp groups as "3月" on any machine.
        b.created = java.time.LocalDateTime.of(2024, 3, 15, 12, 0).atZone(java.time.ZoneId.systemDefault()).toEpochSecond();
        assertEquals("3月", b.groupTag());
    }

    @Test
    public void rowsBeforeInfoLoadedCloseTheScreen() {
        // created only: the info request of onResume has not run, so no version is known yet
        Activity a = org.robolectric.Robolectric.buildActivity(ThePersonalDataActivity.class).create().get();
        // Clicking the name row with no info loaded must show the failure toast and finish the
        // screen instead of opening the editor.
        click(a, R.id.change_name_ly);
        assertEquals("数据获取失败,请重试", ShadowToast.getTextOfLatestToast());
        assertTrue(a.isFinishing());
    }
}
