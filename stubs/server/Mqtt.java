// Stands in for the app's backend push: an embedded MQTT broker (Moquette) and the order messages the
// app's MqttManager/MessageReceiver read, plus the MQTT config and broker-subscriptions endpoints.
package server;

import io.moquette.broker.Server;
import io.moquette.broker.config.MemoryConfig;
import io.moquette.interception.AbstractInterceptHandler;
import io.moquette.interception.messages.InterceptConnectionLostMessage;
import io.moquette.interception.messages.InterceptDisconnectMessage;
import io.moquette.interception.messages.InterceptPublishMessage;
import io.moquette.interception.messages.InterceptSubscribeMessage;
import io.moquette.interception.messages.InterceptUnsubscribeMessage;
import io.netty.buffer.Unpooled;
import io.netty.handler.codec.mqtt.MqttMessageBuilders;
import io.netty.handler.codec.mqtt.MqttPublishMessage;
import io.netty.handler.codec.mqtt.MqttQoS;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import static server.Backend.get;
import static server.Backend.obj;
import static server.Backend.ok;

/**
 * Push over MQTT. The app subscribes to {@code /trip/passenger/<appKey>/<passengerId>} and reads
 * {"msg":"statusChange","data":{orderId,status,serviceType}}, {"msg":"gps","data":{latitude,longitude,
 * bearing,serviceType,orderId,driverId,status}}, {"msg":"scheduleStatusChange","data":{orderId}} and
 * {"msg":"cancel","data":{status,serviceType,orderId}}. The passenger's GPS reports arrive on
 * {@link #UP_TOPIC}.
 */
public final class Mqtt {

    /** Topic the app publishes its GPS reports to (MqttConfig.topic). */
    public static final String UP_TOPIC = "/trip/up/passenger";

    private static Server broker;
    private static final Map<String, Set<String>> SUBSCRIPTIONS = new ConcurrentHashMap<>();
    private static final List<String> PUBLISHED = new CopyOnWriteArrayList<>();

    private Mqtt() {
    }

    static synchronized void start(int port) throws IOException {
        if (broker != null) {
            return;
        }
        Properties p = new Properties();
        p.setProperty("host", "127.0.0.1");
        p.setProperty("port", String.valueOf(port));
        p.setProperty("websocket_port", "disabled");
        p.setProperty("allow_anonymous", "true");
        p.setProperty("persistence_enabled", "false");
        p.setProperty("telemetry_enabled", "false");
        p.setProperty("netty.mqtt.message_size", "65536");
        Server s = new Server();
        s.startServer(new MemoryConfig(p), Collections.singletonList(new AbstractInterceptHandler() {
            @Override
            public String getID() {
                return "backend-stand-in";
            }

            @Override
            public void onSubscribe(InterceptSubscribeMessage msg) {
                SUBSCRIPTIONS.computeIfAbsent(msg.getClientID(), k -> ConcurrentHashMap.newKeySet())
                        .add(msg.getTopicFilter());
                Backend.log("mqtt " + msg.getClientID() + " subscribed " + msg.getTopicFilter());
            }

            @Override
            public void onUnsubscribe(InterceptUnsubscribeMessage msg) {
                Set<String> set = SUBSCRIPTIONS.get(msg.getClientID());
                if (set != null) {
                    set.remove(msg.getTopicFilter());
                }
            }

            @Override
            public void onDisconnect(InterceptDisconnectMessage msg) {
                SUBSCRIPTIONS.remove(msg.getClientID());
            }

            @Override
            public void onConnectionLost(InterceptConnectionLostMessage msg) {
                SUBSCRIPTIONS.remove(msg.getClientID());
            }

            @Override
            public void onPublish(InterceptPublishMessage msg) {
                if (UP_TOPIC.equals(msg.getTopicName())) {
                    Backend.log("mqtt gps from " + msg.getClientID() + ": "
                            + msg.getPayload().toString(StandardCharsets.UTF_8));
                }
            }

            @Override
            public void onSessionLoopError(Throwable error) {
                Backend.log("mqtt session error: " + error);
            }
        }));
        broker = s;
    }

    static void register() {
        // CommonService.getConfig(): connection settings (MqttConfig)
        get("api/v1/system/mqtt/config", true, r -> {
            long pid = r.passengerId();
            return ok(obj("userName", "passenger", "password", "passenger-" + pid, "broker", "127.0.0.1",
                    "portHttp", String.valueOf(Backend.httpPort()), "portTcp", String.valueOf(Backend.mqttPort()),
                    "topic", UP_TOPIC, "ackTopic", "/trip/ack/passenger",
                    "connectionsUrl", Backend.baseUrl() + "mqtt/api/v1/subscriptions/",
                    "clientId", "passenger-" + pid));
        });
        // CommonService.getCurrentTopic(@Url): the broker's subscriptions of a client (success code 0)
        get("mqtt/api/v1/subscriptions/{clientId}", true, r -> {
            List<Map<String, Object>> out = new ArrayList<>();
            String clientId = r.str("clientId");
            for (String t : SUBSCRIPTIONS.getOrDefault(clientId, Collections.emptySet())) {
                out.add(obj("client_id", clientId, "topic", t, "qos", 2));
            }
            return Backend.envelope(0, "success", out, out.size());
        });
    }

    public static String passengerTopic(String appKey, long passengerId) {
        return "/trip/passenger/" + appKey + "/" + passengerId;
    }

    /** Publishes a JSON text to a topic (QoS 1). */
    public static void publish(String topic, String json) {
        PUBLISHED.add(topic + " " + json);
        Backend.log("mqtt -> " + topic + " " + json);
        Server s = broker;
        if (s == null) {
            return;
        }
        MqttPublishMessage m = MqttMessageBuilders.publish().topicName(topic).retained(false)
                .qos(MqttQoS.AT_LEAST_ONCE).payload(Unpooled.copiedBuffer(json.getBytes(StandardCharsets.UTF_8)))
                .build();
        s.internalPublish(m, "backend-stand-in");
    }

    /** Pushes an order message ("statusChange", "cancel", "scheduleStatusChange") to its passenger. */
    public static void publishOrder(Orders.Order o, String msg) {
        Map<String, Object> data = "scheduleStatusChange".equals(msg) ? obj("orderId", o.id)
                : obj("orderId", o.id, "status", o.status, "serviceType", o.serviceType);
        publish(passengerTopic(o.appKey, o.passengerId), Backend.GSON.toJson(obj("msg", msg, "data", data)));
    }

    /** Pushes the assigned driver's position for an order. */
    public static void publishGps(Orders.Order o) {
        Drivers.Driver d = o.driver;
        if (d == null) {
            return;
        }
        publish(passengerTopic(o.appKey, o.passengerId), Backend.GSON.toJson(obj("msg", "gps", "data",
                obj("latitude", d.lat, "longitude", d.lng, "bearing", d.bearing, "serviceType", o.serviceType,
                        "orderId", o.id, "driverId", d.id, "status", o.status))));
    }

    /** Messages published so far ("topic json"), for checks. */
    public static List<String> published() {
        return new ArrayList<>(PUBLISHED);
    }
}
