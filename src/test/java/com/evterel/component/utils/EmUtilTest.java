package com.evterel.component.utils;

import com.evterel.component.app.XApp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;

/** Session defaults when nothing is stored, and logout. */
@RunWith(RobolectricTestRunner.class)
public class EmUtilTest {

    @Test
    public void defaultsWithoutStoredSession() {
        assertNotNull(EmUtil.getLastLoc());
        assertEquals(0, EmUtil.getPassengerInfo().id);
        assertEquals(0, EmUtil.getCompanyInfo().id); // the default company, built from the blank fix
        assertEquals("未知", EmUtil.getLastLoc().poiName);
        assertEquals(16, EmUtil.getRandomString(16).length());
    }

    @Test
    public void logoutClearsLogin() {
        XApp.getEditor().putBoolean("isLogin", true).putString("sp_token", "t").putLong("driverId", 5).commit();
        EmUtil.employLogout(XApp.getInstance());
        assertFalse(EmUtil.getIsLogin());
        assertEquals(0, EmUtil.getPasId());
        assertEquals("", XApp.getMyPreferences().getString("sp_token", ""));
    }
}
