/*
 * Extends the shared login with two preferences the carpool and intercity screens read at startup.
 * One is a company record stored as JSON under SP_COMPANY_INFO. The other is a last known location
 * at LAT/LNG, serialized by Gson under lastLoc.
 */
package com.garvoza.pinche;

import com.evterel.component.app.XApp;
import com.evterel.component.entity.EmLoc;
import com.google.gson.Gson;

import server.Accounts;

/**
 * The carpool and intercity tests' own steps: a logged-in passenger with a company and a location
 * fix; the shared steps are CommonTestSupport's.
 */
public final class PincheTestSupport extends com.evterel.common.CommonTestSupport {

    /** Beijing South station of the backend's line 1. */
    public static final double LAT = 39.8652;
    public static final double LNG = 116.3786;

    public static Accounts.Passenger login() {
        Accounts.Passenger p = com.evterel.common.CommonTestSupport.login();
        // commit() writes the preferences synchronously, so an activity built right after login()
        // already sees them.
        XApp.getEditor().putString("SP_COMPANY_INFO", "{\"id\":1,\"companyName\":\"测试公司\",\"telephone\":\"4000000000\",\"cityCode\":\"010\"}")
                .commit();
        EmLoc loc = new EmLoc();
        loc.latitude = LAT;
        loc.longitude = LNG;
        loc.address = "北京南站";
        // The location is stored in the same JSON form that Gson gives an EmLoc, which lets the
        // screens read it back as an EmLoc.
        XApp.getEditor().putString("lastLoc", new Gson().toJson(loc)).commit();
        return p;
    }
}
