/*
 * Stores a login flag, a token and a driverId of 5, then calls employLogout. Checks that the flag
 * reads false, getPasId reads 0 and the token is gone. commit writes the values before the logout
 * runs.
 */
package com.evterel.component.utils;

import com.evterel.component.app.XApp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

/** Logout clears the stored login. */
@RunWith(RobolectricTestRunner.class)
public class EmUtilTest {

    @Test
    public void logoutClearsLogin() {
        XApp.getEditor().putBoolean("isLogin", true).putString("sp_token", "t").putLong("driverId", 5).commit();
        EmUtil.employLogout(XApp.getInstance());
        assertFalse(EmUtil.getIsLogin());
        assertEquals(0, EmUtil.getPasId());
        assertEquals("", XApp.getMyPreferences().getString("sp_token", ""));
    }
}
