/*
 * Checks small rules the common screens depend on, one at a time: which home screen JumpUtil picks
 * from the stored company info, how adverts and region items order, and how two screens refuse to
 * go on without required input. Each test sets up its own preferences, intents or login. tearDown
 * closes whatever activities and MQTT session the test left behind.
 */
package com.evterel.common;

import android.content.Intent;

import com.evterel.common.activity.CancelActivity;
import com.evterel.common.activity.FeedBackActivity;
import com.evterel.common.activity.HomeMapActivity;
import com.evterel.common.entity.AdvInfo;
import com.evterel.common.entity.RegionItem;
import com.evterel.common.mvp.home.HomeActivity;
import com.evterel.common.utils.JumpUtil;
import com.evterel.common.widget.RegionItemComparator;
import com.evterel.component.app.XApp;
import com.evterel.component.entity.CompanyInfo;
import com.google.gson.Gson;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import server.Backend;

import static com.evterel.common.CommonTestSupport.click;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Rules and error paths the common jobs rest on. */
@RunWith(RobolectricTestRunner.class)
public class CommonRulesTest {

    @After
    public void tearDown() {
        // Runs after every test, so activities one test opened never answer to the next test's
        // checks.
        CommonTestSupport.closeAll();
    }

    /** Only modeType 1 gives the grid home. */
    @Test
    public void homeChosenByModeType() {
        CompanyInfo info = new CompanyInfo();
        info.modeType = 1;
        // The company info is read back as JSON under this key. commit writes synchronously, so
        // getJumpClass sees the new modeType at once.
        XApp.getEditor().putString("SP_COMPANY_INFO", new Gson().toJson(info)).commit();
        assertEquals(HomeActivity.class, JumpUtil.getJumpClass());
        // The same object is changed and stored again, so only modeType differs between the two
        // checks.
        info.modeType = 2;
        XApp.getEditor().putString("SP_COMPANY_INFO", new Gson().toJson(info)).commit();
        assertEquals(HomeMapActivity.class, JumpUtil.getJumpClass());
    }

    /** Ads with equal sort values sort without breaking the comparison contract. */
    @Test
    public void advertsWithEqualSortCompareEqual() {
        List<AdvInfo> ads = new ArrayList<>();
        // Sort values cycle 0,1,2 over forty ads: 14 zeros and 13 each of 1 and 2. The many ties
        // let an inconsistent compareTo make Collections.sort fail or misorder.
        for (int i = 0; i < 40; i++) {
            AdvInfo a = new AdvInfo();
            a.sort = i % 3;
            ads.add(a);
        }
        Collections.sort(ads);
        // Ascending order puts two sort-0 ads first, and equal sort values must compare as 0.
        assertEquals(0, ads.get(0).compareTo(ads.get(1)));
        // Index 39 holds the largest value, 2, which shows the order is ascending.
        assertEquals(2, ads.get(39).sort);
    }

    /** "@" cities sort first, "#" last, equal heads compare equal. */
    @Test
    public void regionOrder() {
        // Items built by item() differ only in cityFirstPinyin, so each assertion exercises that
        // field alone.
        RegionItemComparator c = new RegionItemComparator();
        assertEquals(0, c.compare(item("@"), item("@")));
        assertTrue(c.compare(item("@"), item("A")) < 0);
        assertTrue(c.compare(item("#"), item("Z")) > 0);
        assertTrue(c.compare(item("B"), item("C")) < 0);
    }

    /** The feedback form closes at once without an order id. */
    @Test
    public void feedBackNeedsOrderId() {
        // No extras are passed, so the activity has no order id. setup() runs create, start and
        // resume, and the activity has already begun finishing by the time it returns.
        FeedBackActivity a = Robolectric.buildActivity(FeedBackActivity.class).setup().get();
        assertTrue(a.isFinishing());
        assertEquals("数据出现错误,请重试", ShadowToast.getTextOfLatestToast());
    }

    /** Cancelling needs a picked or typed reason; without orderType the screen still opens. */
    @Test
    public void cancelNeedsReason() {
        Backend.startOnce();
        CommonTestSupport.login();
        // An orderId is given but no orderType extra.
        Intent in = new Intent(RuntimeEnvironment.getApplication(), CancelActivity.class).putExtra("orderId", 1L);
        CancelActivity a = Robolectric.buildActivity(CancelActivity.class, in).setup().get();
        // With no reason ticked or typed, submitting only shows a toast and sends nothing.
        click(a, R.id.cancel_apply);
        assertEquals("请选择或输入取消缘由", ShadowToast.getTextOfLatestToast());
    }

    /**
     * Builds a region item with only its first-letter head set, which is all the comparator test
     * needs.
     */
    private static RegionItem item(String head) {
        RegionItem r = new RegionItem();
        r.cityFirstPinyin = head;
        return r;
    }
}
