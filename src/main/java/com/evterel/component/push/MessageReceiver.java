/*
 * Turns MQTT payloads, which MqttManager rebroadcasts as MQTT_MSG intents, into order events for
 * the app. onReceive parses the JSON, picks a branch by its msg field, may speak a voice prompt,
 * and then fans the event out through onOrderStatusChange or onDriverLocChange. Registered
 * observers live in a static list shared by every instance. When no observer is registered, status
 * changes fall back to an in-app MSG_ORDER_STATUS_CHANGE broadcast, while location updates are
 * dropped.
 */
package com.evterel.component.push;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.evterel.component.app.XApp;
import com.evterel.component.entity.DymOrder;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 接收mqtt消息广播 来通知订单状态改变
 */

public class MessageReceiver extends BroadcastReceiver implements OrderChangeSubject {

    private static MessageReceiver instance;

    /**
     * Lazily created singleton; the observer list is static, so registrations are shared no matter
     * which instance adds them.
     */
    public static MessageReceiver getInstance() {
        if (instance == null) {
            instance = new MessageReceiver();
        }
        return instance;
    }

    public static final String MSG_ORDER_STATUS_CHANGE = "com.evterel.component.MSG_ORDER_STATUS_CHANGE";
    public static final String MSG_CHARTERED_CHANGE = "com.evterel.component.CHARTERED_CHANGE";
    public static final String MSG_RENTAL_CHANGE = "com.evterel.component.RENTAL_CHANGE";

    /**
     * Stays null until the first addObserver; every notify method checks for null and empty before
     * iterating.
     */
    private static List<OrderChangeObserver> observers;

    private MessageReceiver() {
    }

    @Override
    public void addObserver(OrderChangeObserver observer) {
        if (observers == null) {
            observers = new ArrayList<>();
        }
        // Duplicates are detected by reference, so the same observer added twice is kept once;
        // deleteObserver removes by equals.
        boolean isExit = false;
        for (OrderChangeObserver changeObserver : observers) {
            if (observer == changeObserver) {
                isExit = true;
            }
        }
        if (!isExit) {
            observers.add(observer);
        }

    }

    @Override
    public void deleteObserver(OrderChangeObserver observer) {
        if (observers == null) {
            return;
        }
        observers.remove(observer);
    }

    @Override
    public void onDriverLocChange(long orderId, double latitude, double longitude, float bearing, String serviceType) {
        // Location updates go only to observers; with none registered they are dropped, unlike
        // status changes.
        if (null != observers && observers.size() != 0) {
            for (OrderChangeObserver observer : observers) {
                observer.onDriverLocChange(orderId, latitude, longitude, bearing, serviceType);
            }
        }
    }

    @Override
    public void onOrderStatusChange(Context context, long orderId, int status, String serviceType) {
        if (null != observers && observers.size() != 0) {
            for (OrderChangeObserver observer : observers) {
                // Observers get no Context; the context is used only by the broadcast fallback
                // below.
                observer.onOrderStatusChange(orderId, status, serviceType);
            }
        } else {
            Intent intent = new Intent();
            intent.setAction(MessageReceiver.MSG_ORDER_STATUS_CHANGE);
            // Restricting the intent to this package keeps the broadcast inside the app.
            intent.setPackage(context.getPackageName());
            intent.putExtra("orderId", orderId);
            intent.putExtra("serviceType", serviceType);
            intent.putExtra("status", status);
            context.sendBroadcast(intent);
        }
    }

    @Override
    public void onReceive(Context context, Intent intent) {

        // Null intents and intents with any other action are ignored.
        if (intent == null
                || !MqttManager.MQTT_MSG.equals(intent.getAction())) {
            return;
        }
        String msg = intent.getStringExtra("msg");
        try {
            JSONObject jsonObject = new JSONObject(msg);
            // The msg field selects the branch; unknown types fall through with no effect.
            String msgType = jsonObject.optString("msg");
            if ("statusChange".equals(msgType)) {
                // optJSONObject returns null when data is absent, so a payload without a data
                // object throws here and ends in the catch below.
                long orderId = jsonObject.optJSONObject("data").optLong("orderId");
                int status = jsonObject.optJSONObject("data").optInt("status");
                String serviceType = jsonObject.optJSONObject("data").optString("serviceType");
                // Voice prompts are spoken only for the special service type and only for statuses
                // 10, 15, 20, 25 and 30; other statuses still notify.
                if (serviceType.equals("special")) {
                    if (status == 10) {
                        XApp.getInstance().syntheticVoice("司机已接单");
                    } else if (status == 15) {
                        XApp.getInstance().syntheticVoice("司机即将到达,请保持通讯畅通");
                    } else if (status == 20) {
                        XApp.getInstance().syntheticVoice("司机已到达指定地点,请您尽快上车");
                    } else if (status == 25) {
                        XApp.getInstance().syntheticVoice("行程已开始,请您系好安全带");
                    } else if (status == 30) {
                        XApp.getInstance().syntheticVoice("已到达目的地,请携带好随身物品");
                    }
                }
                onOrderStatusChange(context, orderId, status, serviceType);
                // Runs after observers have been told. The DymOrder found for a special order at
                // status 30 or above is deleted, so status 30 deletes it while status 25 keeps it.
                DymOrder dymOrder = DymOrder.findByIDType(orderId, serviceType);
                if (dymOrder != null) {
                    if (dymOrder.orderType.equals("special") && status >= 30) {
                        dymOrder.delete();
                    }
                }
            } else if ("gps".equals(msgType)) {
                double latitude = jsonObject.optJSONObject("data").optDouble("latitude");
                double longitude = jsonObject.optJSONObject("data").optDouble("longitude");
                String serviceType = jsonObject.optJSONObject("data").optString("serviceType");
                // Bearing arrives as a double and is narrowed to float for onDriverLocChange.
                float bearing = (float) jsonObject.optJSONObject("data").optDouble("bearing");
                long orderId = jsonObject.optJSONObject("data").optLong("orderId");
                long driverId = jsonObject.optJSONObject("data").optLong("driverId");
                int status = jsonObject.optJSONObject("data").optInt("status");
                onDriverLocChange(orderId, latitude, longitude, bearing, serviceType);
            } else if ("chartered".equals(msgType)) {
                // Here data is a bare number, not an object. The id gets its own
                // MSG_CHARTERED_CHANGE broadcast, then a status event with status -1, which also
                // sends MSG_ORDER_STATUS_CHANGE when no observer is registered.
                long applyId = jsonObject.optLong("data");
                Intent charterIntent = new Intent();
                charterIntent.putExtra("applyId", applyId);
                charterIntent.setAction(MessageReceiver.MSG_CHARTERED_CHANGE);
                charterIntent.setPackage(context.getPackageName());
                context.sendBroadcast(charterIntent);
                onOrderStatusChange(context, applyId, -1, "chartered");
            } else if ("rental".equals(msgType)) {
                // Same pattern as the chartered branch, with a rentalId extra and
                // MSG_RENTAL_CHANGE.
                long rentalId = jsonObject.optLong("data");
                Intent charterIntent = new Intent();
                charterIntent.putExtra("rentalId", rentalId);
                charterIntent.setAction(MessageReceiver.MSG_RENTAL_CHANGE);
                charterIntent.setPackage(context.getPackageName());
                context.sendBroadcast(charterIntent);
                onOrderStatusChange(context, rentalId, -1, "rental");
            } else if ("scheduleStatusChange".equals(msgType)) { //专线派单
                long orderId = jsonObject.optJSONObject("data").optLong("orderId");
                // Status and service type are fixed: a schedule change is always reported as
                // status 10 for cityline.
                onOrderStatusChange(context, orderId, 10, "cityline");
            } else if ("cancel".equals(msgType)) {  //取消、退款推送
                int status = jsonObject.optJSONObject("data").optInt("status");
                String serviceType = jsonObject.optJSONObject("data").optString("serviceType");
                long orderId = jsonObject.optJSONObject("data").optLong("orderId");
                // optString yields an empty string for a missing field, so neither branch matches
                // and only the notify below runs.
                if (TextUtils.equals(serviceType, "country")) {
                    if (status == 30) {
                        XApp.getInstance().syntheticVoice("您的班车订单已被取消");
                    } else if (status == 35) {
                        XApp.getInstance().syntheticVoice("您的班车订单已退款");
                    }
                } else if (TextUtils.equals(serviceType, "carpool")) {
                    if (status == 45) {
                        XApp.getInstance().syntheticVoice("您的拼车订单已被取消");
                    } else if (status == 55) {
                        XApp.getInstance().syntheticVoice("您的拼车订单已退款");
                    }
                }

                onOrderStatusChange(context, orderId, status, serviceType);
            }
        } catch (Exception e) {
            // Any parse or lookup failure is only printed, so one malformed message does not
            // affect later broadcasts.
            e.printStackTrace();
        }
    }
}
