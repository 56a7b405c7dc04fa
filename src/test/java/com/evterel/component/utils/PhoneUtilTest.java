/*
 * Runs callPrivacy against the test backend. For an accepted order, the dialer is expected to open
 * on a number from the server. For an order id the server doesn't know, it is expected to open on
 * the phone number passed in. The dial intent starts asynchronously, so the test polls the shadow
 * activity for it.
 */
package com.evterel.component.utils;

import android.app.Activity;
import android.content.Intent;

import com.evterel.component.TestSupport;
import com.evterel.component.app.XApp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Calling the driver dials the order's privacy number, or the driver's phone. */
@RunWith(RobolectricTestRunner.class)
public class PhoneUtilTest {

    @Test
    public void dialsPrivacyNumberThenFallback() throws Exception {
        server.Backend.startOnce();
        server.Accounts.Passenger p = server.Accounts.loginDirect("13900000004");
        server.Orders.Order order = server.Orders.create("special", p, null);
        // Accepting puts the order in the state for which the test expects a privacy number back.
        server.Orders.driverAction(order.id, "accept");
        XApp.getEditor().putString("sp_token", p.token).putBoolean("isLogin", true).putLong("driverId", p.id).commit();

        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ShadowActivity shadow = shadowOf(activity);
        PhoneUtil.callPrivacy(activity, order.id, "13000000000");
        Intent[] dial = new Intent[1];
        assertTrue(TestSupport.waitFor(() -> (dial[0] = shadow.getNextStartedActivity()) != null, 10000));
        assertEquals(Intent.ACTION_DIAL, dial[0].getAction());
        // Only the prefix is checked, so the exact number the server assigns doesn't matter.
        assertTrue(dial[0].getData().toString().startsWith("tel:170"));

        // no such order: the driver's own phone
        PhoneUtil.callPrivacy(activity, 987654321L, "13000000000");
        // getNextStartedActivity removes each intent it returns, so this wait sees only the second
        // dial.
        assertTrue(TestSupport.waitFor(() -> (dial[0] = shadow.getNextStartedActivity()) != null, 10000));
        assertEquals("tel:13000000000", dial[0].getData().toString());
    }
}
