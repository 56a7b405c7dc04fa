/*
 * Drives WebActivity under Robolectric. openArticle launches it through its static launcher from a
 * plain host activity, captures the started Intent and builds the real activity from it. bridge
 * then takes the JavaScript interface registered under the name "android" from the shadowed
 * WebView. Each test opens a fresh activity this way and calls bridge methods directly, as page
 * script would, then checks the loaded URL, the title, the stored location, the started screens
 * and finishing.
 */
package com.evterel.component.activity;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.evterel.component.AppConstants;
import com.evterel.component.R;
import com.evterel.component.WebJsBridge;
import com.evterel.component.app.XApp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowWebView;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** An article page opens in WebActivity and its JS bridge reaches the app. */
@RunWith(RobolectricTestRunner.class)
public class WebActivityTest {

    private WebActivity openArticle() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // The second argument is a string resource used as the screen title, and the third is the
        // article name that ends up in the URL's query.
        WebActivity.goWebActivity(host, R.string.empty_data, "passengerLogin");
        Intent started = shadowOf(host).getNextStartedActivity();
        assertEquals(WebActivity.class.getName(), started.getComponent().getClassName());
        // Building from the captured Intent passes the launcher's extras through unchanged, so the
        // activity sees exactly what goWebActivity put in.
        return Robolectric.buildActivity(WebActivity.class, started).setup().get();
    }

    private static WebJsBridge bridge(WebActivity activity) {
        ShadowWebView web = shadowOf(activity.getWebView().getView());
        return (WebJsBridge) web.getJavascriptInterface("android");
    }

    @Test
    public void articlePageLoadsWithTitleAndBridge() {
        WebActivity activity = openArticle();

        // The expected URL is the H5 host plus a hash route carrying the article name and the app
        // key, so both launcher arguments must reach the page.
        assertEquals(AppConstants.H5_HOST + "#/protocol?articleName=passengerLogin&appKey=" + AppConstants.APP_KEY,
                shadowOf(activity.getWebView().getView()).getLastLoadedUrl());
        assertEquals(activity.getString(R.string.empty_data),
                ((TextView) activity.findViewById(R.id.title)).getText().toString());

        // The value is written to the shared preferences editor before the bridge is asked, so
        // getLastLoc must read storage at call time.
        XApp.getEditor().putString("lastLoc", "{\"latitude\":30.6}").apply();
        assertEquals("{\"latitude\":30.6}", bridge(activity).getLastLoc());
    }

    @Test
    public void pushOpensTheNamedScreenWithTypedExtras() {
        WebActivity activity = openArticle();

        bridge(activity).push(PlaceActivity.class.getName(),
                "{\"hint\":\"起点\",\"type\":2,\"orderId\":\"1234L\",\"round\":true}");

        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(PlaceActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("起点", next.getStringExtra("hint"));
        assertEquals(2, next.getIntExtra("type", 0));
        assertEquals(1234L, next.getLongExtra("orderId", 0));
        assertTrue(next.getBooleanExtra("round", false));
    }

    @Test
    public void pushOfAScreenOffThePageListOpensNothing() {
        WebActivity activity = openArticle();

        // This class is not one the bridge may open, so the push must start no activity at all.
        bridge(activity).push("cn.brarotia.hf.securitycenter.activity.CallPoliceActivity", "{}");

        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void backWithoutHistoryAndFinishCloseTheScreen() {
        WebActivity first = openArticle();
        // A freshly loaded page has no back history, so back is expected to finish the activity
        // rather than go back in the WebView.
        bridge(first).back();
        assertTrue(first.isFinishing());

        WebActivity second = openArticle();
        bridge(second).finishActivity();
        assertTrue(second.isFinishing());
    }
}
