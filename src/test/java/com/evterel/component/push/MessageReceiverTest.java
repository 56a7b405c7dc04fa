/*
 * Sends MqttManager.MQTT_MSG broadcasts carrying push JSON and checks how MessageReceiver handles
 * them. Status and gps messages reach the observer in order, status changes are spoken through the
 * TTS engine, and status 30 removes the stored order. The observer is removed in finally because
 * the receiver is a shared singleton.
 */
package com.evterel.component.push;

import android.content.Intent;

import com.baidu.tts.client.SpeechSynthesizer;
import com.evterel.component.app.XApp;
import com.evterel.component.entity.DymOrder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** An MQTT_MSG broadcast reaches the observers, speaks, and ends the local order. */
@RunWith(RobolectricTestRunner.class)
public class MessageReceiverTest {

    /**
     * Idling the main looper delivers the broadcast before push returns, so each message is fully
     * handled before the next one is sent.
     */
    private static void push(String json) {
        Intent intent = new Intent(MqttManager.MQTT_MSG);
        // Setting the package limits the broadcast to this app.
        intent.setPackage(XApp.getInstance().getPackageName());
        intent.putExtra("msg", json);
        XApp.getInstance().sendBroadcast(intent);
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void statusAndGpsPushes() {
        List<String> heard = new ArrayList<>();
        OrderChangeObserver observer = new OrderChangeObserver() {
            @Override
            public void onDriverLocChange(long orderId, double lat, double lng, float bearing, String serviceType) {
                heard.add("gps " + orderId + " " + lat + " " + lng);
            }

            @Override
            public void onOrderStatusChange(long orderId, int status, String serviceType) {
                heard.add("status " + orderId + " " + status + " " + serviceType);
            }
        };
        // An order with id 9 and type special is stored first to match the pushes, so the last
        // status change has a local order to remove.
        DymOrder order = new DymOrder();
        order.orderId = 9;
        order.orderType = "special";
        order.driverId = 3;
        order.saveOrUpdate();
        MessageReceiver.getInstance().addObserver(observer);
        try {
            push("{\"msg\":\"statusChange\",\"data\":{\"orderId\":9,\"status\":10,\"serviceType\":\"special\"}}");
            push("{\"msg\":\"gps\",\"data\":{\"orderId\":9,\"latitude\":30.5,\"longitude\":104.2,\"bearing\":90,\"serviceType\":\"special\"}}");
            push("{\"msg\":\"statusChange\",\"data\":{\"orderId\":9,\"status\":30,\"serviceType\":\"special\"}}");
        } finally {
            MessageReceiver.getInstance().deleteObserver(observer);
        }
        assertEquals("status 9 10 special", heard.get(0));
        assertEquals("gps 9 30.5 104.2", heard.get(1));
        assertEquals("status 9 30 special", heard.get(2));
        List<String> spoken = SpeechSynthesizer.getInstance().getSpokenTexts();
        // The spoken list collects every prompt, so membership is checked rather than position.
        assertTrue(spoken.contains("司机已接单"));
        assertTrue(spoken.contains("已到达目的地,请携带好随身物品"));
        // After status 30, no order with id 9 and type special is found.
        assertNull(DymOrder.findByIDType(9, "special"));
    }
}
