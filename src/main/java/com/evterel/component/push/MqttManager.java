/*
 * Owns the app's single MQTT connection for a logged-in passenger: it connects, subscribes to a
 * topic for that passenger, and rebroadcasts every incoming payload as an MQTT_MSG intent inside
 * the app. creatConnect builds the client and its callback, then calls doConnect, which connects
 * and subscribes on success. A lost connection retries creatConnect after three seconds through
 * the handler, while connect or subscribe failures post an MqttReconnectEvent. The isConnecting
 * flag and the client field keep overlapping attempts out, and release tears down pending retries
 * and the client.
 */
package com.evterel.component.push;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.evterel.component.AppConstants;
import com.evterel.component.app.XApp;
import com.evterel.component.entity.MqttReconnectEvent;
import com.evterel.component.rxmvp.RxManager;
import com.evterel.component.utils.EmUtil;
import com.evterel.component.utils.Log;
import com.evterel.component.utils.StringUtils;

import org.eclipse.paho.android.service.MqttAndroidClient;
import org.eclipse.paho.client.mqttv3.IMqttActionListener;
import org.eclipse.paho.client.mqttv3.IMqttDeliveryToken;
import org.eclipse.paho.client.mqttv3.IMqttToken;
import org.eclipse.paho.client.mqttv3.MqttCallback;
import org.eclipse.paho.client.mqttv3.MqttConnectOptions;
import org.eclipse.paho.client.mqttv3.MqttException;
import org.eclipse.paho.client.mqttv3.MqttMessage;
import org.greenrobot.eventbus.EventBus;

public class MqttManager {
    private static MqttManager mInstance = null;
    private MqttAndroidClient client;
    private MqttConnectOptions conOpt;
    /**
     * QoS 2 is used for the subscription, the last-will message and every publish.
     */
    private int qos = 2;
    private static String TAG = "MqttManager";
    private String pullTopic;
    /**
     * Set before connect and cleared on success or connection loss; while true, creatConnect does
     * nothing.
     */
    private boolean isConnecting = false;

    public static String MQTT_MSG = "com.evterel.component.MQTT_MSG";

    private RxManager rxManager = new RxManager();

    private MqttManager() {

    }

    public static MqttManager getInstance() {
        if (null == mInstance) {
            mInstance = new MqttManager();
        }
        return mInstance;
    }

    private void disConnect() {
        // Pending retry runnables are removed first, so a queued creatConnect cannot reopen the
        // connection after release.
        rxManager.clear();
        if (null != handler) {
            handler.removeCallbacksAndMessages(null);
        }
        isConnecting = false;
        try {
            if (client == null) {
                return;
            }
            // Unregistering releases the client's service binding and receivers before
            // disconnecting; client is then nulled so isConnected reports false.
            client.unregisterResources();
            if (null == client) {
                return;
            }
            if (client.isConnected()) {
                client.disconnect();
            }
            client = null;
        } catch (MqttException e) {
            Log.e(TAG, "MqttException");
            e.fillInStackTrace();
        } catch (NullPointerException e) {
            Log.e(TAG, "NullPointerException");
            e.fillInStackTrace();
        }
    }

    public static void release() {
        Log.e(TAG, "onRelease");
        if (null != mInstance) {
            mInstance.disConnect();
        }
    }

    /**
     * 创建MQTT客户端对象
     */
    public void creatConnect() {
        // All four conditions must hold: logged in, no attempt running, not already connected, and
        // a non-empty publish topic. Otherwise the else branch logs the first failing reason.
        if (XApp.getMyPreferences().getBoolean("isLogin", false) && !isConnecting
                && !isConnected() && !TextUtils.isEmpty(AppConstants.MQTT_TOPIC)) {
            if (client != null) {
                client.unregisterResources();
            }
            Log.e(TAG, "creatConnect");
            // The subscribed topic is built per passenger from the app key and passenger id;
            // publish uses AppConstants.MQTT_TOPIC instead.
            pullTopic = "/trip/passenger/" + EmUtil.getAppKey() + "/" + EmUtil.getPasId();

            String serverURL = "tcp://" + AppConstants.MQTT_BROKER + ":" + AppConstants.MQTT_PORT_TCP;

            // An explicit client id wins; otherwise one is derived from the passenger id, such as
            // passenger- followed by that id.
            String clientId = StringUtils.isNotBlank(AppConstants.MQTT_CLIENT_ID) ? AppConstants.MQTT_CLIENT_ID : "passenger-" + EmUtil.getPasId(); //客户端连接服务器需要一个客户端id

            // Options are built once and reused, so the credentials and the will topic from the
            // first call stay in effect for later clients.
            if (null == conOpt) {
                conOpt = new MqttConnectOptions();
                conOpt.setCleanSession(true);
                conOpt.setUserName(AppConstants.MQTT_USER_NAME);
                conOpt.setPassword(AppConstants.MQTT_PASSWORD.toCharArray());
                conOpt.setConnectionTimeout(20);
                conOpt.setKeepAliveInterval(20);
                // The will is a JSON object carrying the client id, sent unretained at QoS 2 if
                // the client drops without disconnecting.
                String will = "{\"terminal_uid\":\"" + clientId + "\"}";
                conOpt.setWill(pullTopic, will.getBytes(), qos, false);

            }
            client = new MqttAndroidClient(XApp.getInstance(), serverURL, clientId);
            client.setCallback(new MqttCallback() {
                @Override
                public void connectionLost(Throwable cause) {
                    Log.e(TAG, "connectionLost");
                    isConnecting = false;
                    // A posted Runnable bypasses the empty Handler.Callback, so the retry runs
                    // after 3000 ms and rechecks every creatConnect condition.
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            creatConnect();
                        }
                    }, 3000);

                }

                @Override
                public void messageArrived(String topic, MqttMessage message) {
                    // The payload becomes a String in the platform default charset and goes out as
                    // an app-only broadcast under MQTT_MSG, the action MessageReceiver handles.
                    String str = new String(message.getPayload());
                    Log.e(TAG, "messageArrived" + str);

                    Intent intent = new Intent();
                    intent.putExtra("msg", str);
                    intent.setAction(MQTT_MSG);
                    intent.setPackage(XApp.getInstance().getPackageName());
                    XApp.getInstance().sendBroadcast(intent);
                }

                @Override
                public void deliveryComplete(IMqttDeliveryToken token) {
                }
            });

            doConnect();
        } else {
            if (!XApp.getMyPreferences().getBoolean("isLogin", false)) {
                Log.e(TAG, "SP_ISLOGIN");
            } else if (isConnecting) {
                Log.e(TAG, "isConnecting");
            } else if (isConnected()) {
                Log.e(TAG, "isConnected");
            } else if (TextUtils.isEmpty(AppConstants.MQTT_TOPIC)) {
                Log.e(TAG, "MQTT_TOPIC");
            }
        }
    }

    private Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            return true;
        }
    });

    private void doConnect() {
        Log.e(TAG, "doConnect ");
        try {
            // Set before the asynchronous connect, so a second creatConnect during the handshake
            // is turned away.
            isConnecting = true;
            client.connect(conOpt, null, new IMqttActionListener() {
                @Override
                public void onSuccess(IMqttToken arg0) {
                    isConnecting = false;
                    Log.e(TAG, "connectSuccess");
                    try {
                        // Each successful connection unsubscribes from and then subscribes to
                        // pullTopic again.
                        client.unsubscribe(pullTopic);
                        client.subscribe(pullTopic, qos, null, new IMqttActionListener() {
                            @Override
                            public void onSuccess(IMqttToken asyncActionToken) {
                                isConnecting = false;
                                Log.e(TAG, "subscribeSuccess");
                            }

                            @Override
                            public void onFailure(IMqttToken asyncActionToken, Throwable exception) {
                                Log.e(TAG, "subscribeFail");
                                sendReconnectEvent();
                            }
                        });
                    } catch (MqttException e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onFailure(IMqttToken arg0, Throwable arg1) {
                    Log.e(TAG, "connectFailure" + "   " + arg1.getMessage());
                    // Failures are not retried here; they are only reported through EventBus as an
                    // MqttReconnectEvent.
                    sendReconnectEvent();

                }
            });

        } catch (Exception e) {
            Log.e(TAG, "doConnect" + " exception-->" + e.getMessage());
        }
    }

    private void sendReconnectEvent() {
        EventBus.getDefault().post(new MqttReconnectEvent());
    }

    /**
     * 判断MQTT客户端是否已连接
     */
    public boolean isConnected() {
        // False when no client exists, as after release.
        return client != null && client.isConnected();
    }

    /**
     * 向某个Topic发布消息
     */
    public void publish(String msg) {
        // Blank messages are ignored, and messages sent while disconnected are dropped without
        // queuing.
        if (StringUtils.isBlank(msg)) {
            return;
        }
        if (client != null && client.isConnected()) {
            MqttMessage message = new MqttMessage(msg.getBytes());
            message.setQos(qos);
            try {
                client.publish(AppConstants.MQTT_TOPIC, message);
                Log.e(TAG, "Publishing msg: " + message);
            } catch (MqttException e) {
                Log.e(TAG, "Publishing msg exception " + e.getMessage());
            }
        }
    }

}
