/*
 * Builds taxi test fixtures on top of the shared CommonTestSupport steps. serverOrder registers a
 * taxi order for a passenger through Orders.create and then fills in its route. start and fragment
 * launch TaxiActivity and fetch the TaxiFragment placed in main_fl.
 */
package com.quanora.taxi.mvp;

import android.content.Intent;

import com.evterel.common.CommonTestSupport;

import server.Accounts;
import server.Orders;

/** The taxi tests' own steps; the shared ones (login, fix, connectPush, closeAll ...) are CommonTestSupport's. */
final class TaxiTestSupport extends CommonTestSupport {

    /** Near the backend's first company (drivers stand there). */
    static final double LAT = 39.9219;
    static final double LNG = 116.4436;

    /** A taxi order of this passenger on the server, from the company point to 3 km north. */
    static Orders.Order serverOrder(Accounts.Passenger p) {
        Orders.Order o = Orders.create("taxi", p, null);
        o.startLat = LAT;
        o.startLng = LNG;
        o.startAddress = "起点";
        // Adding 0.03 degrees of latitude moves the end about 3.3 km north, while the longitude
        // stays the same.
        o.endLat = LAT + 0.03;
        o.endLng = LNG;
        o.endAddress = "终点";
        return o;
    }

    static TaxiActivity start(Intent intent) {
        return start(TaxiActivity.class, intent);
    }

    static TaxiFragment fragment(TaxiActivity a) {
        // findFragmentById returns null if no fragment sits in main_fl, and the cast then passes
        // that null on to the caller.
        return (TaxiFragment) a.getSupportFragmentManager().findFragmentById(com.quanora.taxi.R.id.main_fl);
    }
}
