/*
 * Builds single MTA events under Robolectric and parses their toJsonString() output, checking the
 * shared header keys (ky, et, mid, si, idx, impt) and the keys each event type adds. The second
 * test first registers common key-values through StatServiceImpl's static setter, so what the
 * key-value event writes depends on that global state being set before the event is built.
 */
package com.tencent.wxop.stat.event;

import android.app.Application;
import android.content.Context;

import com.tencent.wxop.stat.StatServiceImpl;
import com.tencent.wxop.stat.StatSpecifyReportedInfo;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.Properties;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The JSON bodies that the MTA events build. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class StatEventTest {
    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void pageViewEventCarriesCommonFieldsAndPage() throws Exception {
        // An explicit report info: its app key comes back as ky, and setImportant(true) comes back
        // as impt 1.
        StatSpecifyReportedInfo info = new StatSpecifyReportedInfo();
        info.setAppKey("key-1");
        info.setImportant(true);
        // "home" comes back as rf and "order" as pi, and the 0L argument is the du value.
        JSONObject json = new JSONObject(new PageViewEvent(context, "home", "order", 1, 0L, info).toJsonString());

        assertEquals("key-1", json.getString("ky"));
        assertEquals(EventType.PAGE_VIEW.getValue(), json.getInt("et"));
        assertEquals("order", json.getString("pi"));
        assertEquals("home", json.getString("rf"));
        assertEquals("a zero duration is still written", 0, json.getLong("du"));
        assertEquals(1, json.getInt("impt"));
        assertEquals("no valid MID yet", "0", json.getString("mid"));
        assertEquals(1, json.getInt("si"));
        assertTrue(json.getInt("idx") >= 1);
    }

    @Test
    public void customKeyValueEventGetsTheCommonValuesButArrayEventDoesNot() throws Exception {
        Properties common = new Properties();
        common.setProperty("city", "sz");
        // Registered under the event id "call_car", the same id that both events below use.
        StatServiceImpl.setCommonKeyValueForKVEvent("call_car", common);

        JSONObject kv = new JSONObject(new CustomEvent(context, 1, "call_car", null).toJsonString());
        assertEquals("call_car", kv.getString("ei"));
        assertEquals("sz", kv.getJSONObject("kv").getString("city"));
        // No duration was set on this key-value event, so du is left out, unlike the page view,
        // where 0 is still written.
        assertFalse(kv.has("du"));

        CustomEvent arrayEvent = new CustomEvent(context, 1, "call_car", null);
        // Giving the payload a JSON array switches the body to ar, and kv is then absent even
        // though common values are registered for this id.
        arrayEvent.getPayload().jsonArray = new org.json.JSONArray().put("a");
        // A duration set explicitly is written as du, here 12.
        arrayEvent.setDuration(12);
        JSONObject ar = new JSONObject(arrayEvent.toJsonString());
        assertEquals("a", ar.getJSONArray("ar").getString(0));
        assertFalse(ar.has("kv"));
        assertEquals(12, ar.getLong("du"));
    }
}
