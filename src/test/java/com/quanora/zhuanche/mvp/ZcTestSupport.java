/*
 * Builds private-car test fixtures on the shared CommonTestSupport steps. serverOrder registers a
 * special order for a passenger and fills in its route, model, business and budget. start and
 * fragment launch ZhuancheActivity and reach the ZhuancheFragment in zhuanche_fl.
 */
package com.quanora.zhuanche.mvp;

import android.content.Intent;

import com.evterel.common.CommonTestSupport;

import server.Accounts;
import server.Orders;

/** The private-car tests' own steps; the shared ones (login, fix, connectPush, closeAll ...) are CommonTestSupport's. */
final class ZcTestSupport extends CommonTestSupport {

    /** Near the backend's first company (drivers stand there). */
    static final double LAT = 39.9219;
    static final double LNG = 116.4436;

    /** A private-car order of this passenger on the server, from the company point to 3 km north. */
    static Orders.Order serverOrder(Accounts.Passenger p) {
        // special is the service type that placingOrderCreatesItOnServer reads back from an order
        // placed through the screen.
        Orders.Order o = Orders.create("special", p, null);
        o.startLat = LAT;
        o.startLng = LNG;
        o.startAddress = "起点";
        o.endLat = LAT + 0.03;
        o.endLng = LNG;
        o.endAddress = "终点";
        // modelId 11 and businessId 1 are the same values that placingOrderCreatesItOnServer
        // expects a screen-placed order to carry.
        o.modelId = 11;
        o.businessId = 1;
        o.budgetFee = 30;
        return o;
    }

    static ZhuancheActivity start(Intent intent) {
        return start(ZhuancheActivity.class, intent);
    }

    static ZhuancheFragment fragment(ZhuancheActivity a) {
        return (ZhuancheFragment) a.getSupportFragmentManager().findFragmentById(com.quanora.zhuanche.R.id.zhuanche_fl);
    }
}
