/*
 * Receives location broadcasts, keeps the latest fix in shared preferences under lastLoc, and
 * passes it to every registered LocObserver. After notifying, it publishes one gps message over
 * MQTT for each stored DymOrder that has a driver, so the driver side gets the passenger's
 * position. Observers live in a static list created lazily on the first addObserver call. Every
 * instance, including the one from getInstance, therefore shares them.
 */
package com.evterel.component.loc;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.evterel.component.AppConstants;
import com.evterel.component.app.XApp;
import com.evterel.component.entity.DymOrder;
import com.evterel.component.entity.EmLoc;
import com.evterel.component.push.MqttManager;
import com.evterel.component.push.PushEntity;
import com.evterel.component.push.PushLoc;
import com.evterel.component.push.PushOrder;
import com.evterel.component.utils.EmUtil;
import com.evterel.component.utils.StringUtils;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

public class LocReceiver extends BroadcastReceiver implements LocSubject {

    /**
     * Static, so observers registered through any receiver instance are all notified; it stays
     * null until the first addObserver, which is why the other methods return early on null.
     */
    private static List<LocObserver> observers;

    private static LocReceiver instance;

    /**
     * Creates the shared instance on the first call; later calls return the same object.
     */
    public static LocReceiver getInstance() {
        if (instance == null) {
            instance = new LocReceiver();
        }
        return instance;
    }

    @Override
    public void addObserver(LocObserver observer) {
        if (observers == null) {
            observers = new ArrayList<>();
        }

        // Registration is checked by reference, so adding the same observer twice keeps one entry,
        // while deleteObserver removes through List.remove, which compares with equals.
        boolean isRegisted = false;

        for (LocObserver ob : observers) {
            if (observer == ob) {
                isRegisted = true;
            }
        }

        if (!isRegisted) {
            observers.add(observer);
        }
    }

    @Override
    public void deleteObserver(LocObserver observer) {
        if (observers == null) return;
        observers.remove(observer);
    }

    @Override
    public void notifyObserver(EmLoc loc) {
        if (observers == null) return;
        for (LocObserver locObserver : observers) {
            locObserver.receiveLoc(loc);
        }
    }


    @Override
    public void onReceive(Context context, Intent intent) {
        // Ignores null intents, blank actions and any action other than Utils.LOC_CHANGED_ACTION.
        if (null != intent && StringUtils.isNotBlank(intent.getAction())) {
            if (intent.getAction().equals(Utils.LOC_CHANGED_ACTION)) {
                String json = intent.getStringExtra("locPos");
                EmLoc loc = new Gson().fromJson(json, EmLoc.class);
                String lastLoc = XApp.getMyPreferences().getString("lastLoc", "");
                //如果已经有定位信息了，这次本地定位又为空，那么拿上次扫描的结果（坐标准拿本次扫描的）上报，给司机端
                if (StringUtils.isNotBlank(lastLoc)) {
                    // Only the coordinates, accuracy, time, altitude, speed and bearing are copied
                    // onto the stored fix, so its place fields survive before it is saved and
                    // sent; a fix that has a poiName replaces the stored JSON unchanged.
                    EmLoc lastLocTemp = new Gson().fromJson(lastLoc, EmLoc.class);
                    if (StringUtils.isBlank(loc.poiName)) {
                        lastLocTemp.latitude = loc.latitude;
                        lastLocTemp.longitude = loc.longitude;
                        lastLocTemp.accuracy = loc.accuracy;
                        lastLocTemp.locTime = loc.locTime;
                        lastLocTemp.altitude = loc.altitude;
                        lastLocTemp.speed = loc.speed;
                        lastLocTemp.bearing = loc.bearing;
                        XApp.getEditor().putString("lastLoc", new Gson().toJson(lastLocTemp)).apply();
                        notifyObserver(lastLocTemp);
                    } else {
                        XApp.getEditor().putString("lastLoc", json).apply();
                        notifyObserver(loc);
                    }
                } else {
                    XApp.getEditor().putString("lastLoc", json).apply();
                    notifyObserver(loc);
                }

                // Runs on every matching broadcast, after observers are notified, and skips orders
                // whose driverId is 0; e.g. three stored orders with one unassigned give two
                // publishes.
                List<DymOrder> passengerOrders = DymOrder.findAll();
                if (passengerOrders.size() != 0) {
                    for (DymOrder passengerOrder : passengerOrders) {
                        if (0 != passengerOrder.driverId) {
                            String spOrderType = passengerOrder.orderType;
                            long spOrderId = passengerOrder.orderId;
                            long driverId = passengerOrder.driverId;
                            int spOrderStatus = passengerOrder.orderStatus;
                            String message = buildPushMessage(driverId, spOrderId, spOrderType, spOrderStatus);
                            MqttManager.getInstance().publish(message);
                        }
                    }
                }

            }
        }
    }

    /**
     * Wraps one order in PushLoc.orderInfo under msg gps; coordinates come from EmUtil.getLastLoc
     * rather than from the received fix.
     */
    private String buildPushMessage(long driverId, long spOrderId, String type, int status) {
        PushEntity entity = new PushEntity();
        PushOrder pushOrder = new PushOrder();
        PushLoc pushLoc = new PushLoc();
        pushOrder.driverId = driverId;
        pushOrder.orderId = spOrderId;
        pushOrder.passengerId = EmUtil.getPasId();
        pushOrder.status = status;
        pushOrder.orderType = type;

        pushLoc.appKey = AppConstants.APP_KEY;
        pushLoc.companyId = EmUtil.getCompanyId();
        pushLoc.latitude = EmUtil.getLastLoc().latitude;
        pushLoc.longitude = EmUtil.getLastLoc().longitude;
        pushLoc.passengerId = EmUtil.getPasId();
        pushLoc.orderInfo = new ArrayList<>();
        pushLoc.orderInfo.add(pushOrder);

        entity.data = pushLoc;
        entity.msg = "gps";

        return new Gson().toJson(entity);
    }

}
