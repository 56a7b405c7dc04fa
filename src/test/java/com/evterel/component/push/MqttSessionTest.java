/*
 * Connects MqttManager to the test backend's broker through Paho's MqttService. Checks that a
 * message published on the passenger's topic comes back as a status change to an
 * OrderChangeObserver. Login state and MQTT settings are written before creatConnect runs. The
 * bind to MqttService is wired on the shadow app.
 */
package com.evterel.component.push;

import android.content.ComponentName;
import android.content.Intent;

import com.evterel.component.AppConstants;
import com.evterel.component.TestSupport;
import com.evterel.component.app.XApp;

import org.eclipse.paho.android.service.MqttService;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** MqttManager connects to the backend's broker, subscribes, and rebroadcasts pushes. */
@RunWith(RobolectricTestRunner.class)
public class MqttSessionTest {

    @Test
    public void pushFromBrokerReachesObservers() throws Exception {
        server.Backend.startOnce();
        server.Accounts.Passenger p = server.Accounts.loginDirect("13900000005");
        XApp.getEditor().putBoolean("isLogin", true).putLong("driverId", p.id).putString("sp_token", p.token).commit();
        // what HomePresenter copies from the server's MQTT config
        AppConstants.MQTT_TOPIC = server.Mqtt.UP_TOPIC;
        AppConstants.MQTT_USER_NAME = "passenger";
        AppConstants.MQTT_PASSWORD = "passenger-" + p.id;
        // The user name, password and client id follow the pattern passenger-<id>, for example
        // passenger-42 for id 42.
        AppConstants.MQTT_CLIENT_ID = "passenger-" + p.id;

        // Paho's MqttService, bound as the platform would bind it
        MqttService service = Robolectric.setupService(MqttService.class);
        // The shadow app answers a bind to MqttService with the binder of the service built above,
        // so Paho's client reaches it in process.
        shadowOf(XApp.getInstance()).setComponentNameAndServiceForBindService(
                new ComponentName(XApp.getInstance(), MqttService.class), service.onBind(new Intent()));

        // The list is a CopyOnWriteArrayList because messages arrive on other threads while the
        // wait loop reads it.
        List<String> heard = new CopyOnWriteArrayList<>();
        OrderChangeObserver observer = new OrderChangeObserver() {
            @Override
            public void onDriverLocChange(long orderId, double lat, double lng, float bearing, String serviceType) {
            }

            @Override
            public void onOrderStatusChange(long orderId, int status, String serviceType) {
                heard.add(orderId + " " + status + " " + serviceType);
            }
        };
        MessageReceiver.getInstance().addObserver(observer);
        try {
            MqttManager.getInstance().creatConnect();
            String topic = server.Mqtt.passengerTopic(AppConstants.APP_KEY, p.id);
            // Holds the time of the next publish. A one-element array lets the lambda change it.
            long[] next = {0};
            // The message is republished every 500 ms until it is heard, because a message
            // published before the subscription is in place is not delivered. The wait gives up
            // after 20000 ms.
            assertTrue(TestSupport.waitFor(() -> {
                if (System.currentTimeMillis() > next[0]) {
                    server.Mqtt.publish(topic, "{\"msg\":\"statusChange\",\"data\":{\"orderId\":77,\"status\":15,\"serviceType\":\"taxi\"}}");
                    next[0] = System.currentTimeMillis() + 500;
                }
                return heard.contains("77 15 taxi");
            }, 20000));
            assertTrue(MqttManager.getInstance().isConnected());
        } finally {
            MessageReceiver.getInstance().deleteObserver(observer);
            // release runs even when the wait fails, so the connection does not outlive the test.
            MqttManager.release();
        }
    }
}
