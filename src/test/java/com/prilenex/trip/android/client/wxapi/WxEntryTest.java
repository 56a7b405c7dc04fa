/*
 * Builds the WeChat entry activities with a response in the intent extras, the way WeChat delivers
 * its answers. A payment response must be posted on EventBus as a WxPayEvent, marked successful
 * only when errCode is 0. A share response shows a toast only when it fails. Both activities must
 * finish after handling the response.
 */
package com.prilenex.trip.android.client.wxapi;

import android.content.Intent;
import android.os.Bundle;

import com.evterel.component.entity.WxPayEvent;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelpay.PayResp;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** WeChat hands its answer to a share or a payment to the app's entry activities. */
@RunWith(RobolectricTestRunner.class)
public class WxEntryTest {

    @After
    public void tearDown() {
        com.evterel.common.CommonTestSupport.closeAll();
    }
    /**
     * onPay fills this list in posting order, and only while the pay test has registered the
     * instance on the default bus.
     */
    private final List<WxPayEvent> events = new ArrayList<>();

    @Subscribe
    public void onPay(WxPayEvent event) {
        events.add(event);
    }

    /** WeChat's answer to a request: the response in the extras of the entry activity's intent. */
    private Intent answer(int errCode, BaseResp resp) {
        // errCode is set before toBundle, so the code is part of the serialized response.
        resp.errCode = errCode;
        Bundle bundle = new Bundle();
        resp.toBundle(bundle);
        return new Intent().putExtras(bundle);
    }

    @Test
    public void payResultIsPostedAndScreenCloses() {
        EventBus.getDefault().register(this);
        try {
            WXPayEntryActivity paid = Robolectric.buildActivity(WXPayEntryActivity.class, answer(0, new PayResp())).setup().get();
            // An errCode of -2 is the non-zero case here, and the event it produces must not be
            // marked successful.
            WXPayEntryActivity cancelled = Robolectric.buildActivity(WXPayEntryActivity.class, answer(-2, new PayResp())).setup().get();
            assertEquals(2, events.size());
            assertTrue(events.get(0).isSuc());
            assertFalse(events.get(1).isSuc());
            assertTrue(paid.isFinishing() && cancelled.isFinishing());
        } finally {
            // Unregistering in finally keeps this test instance off the shared default bus even
            // when an assertion fails.
            EventBus.getDefault().unregister(this);
        }
    }

    @Test
    public void failedShareShowsToast() {
        WXEntryActivity ok = Robolectric.buildActivity(WXEntryActivity.class, answer(0, new SendMessageToWX.Resp())).setup().get();
        // The successful share shows no toast, so the count is still 0 before the failed one.
        assertEquals(0, ShadowToast.shownToastCount());
        WXEntryActivity failed = Robolectric.buildActivity(WXEntryActivity.class, answer(-2, new SendMessageToWX.Resp())).setup().get();
        assertEquals("微信分享失败", ShadowToast.getTextOfLatestToast());
        assertTrue(ok.isFinishing() && failed.isFinishing());
    }
}
