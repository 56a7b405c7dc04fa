/*
 * Plain holder of broker credentials, address, both ports as strings, the two topics and the
 * client id.
 */
package com.evterel.component.entity;

/**
 * MQTT settings the server hands out.
 */
public class MqttConfig {
    public String userName;
    public String password;
    public String broker;
    public String portHttp;
    public String portTcp;
    public String topic;
    public String ackTopic;
    public String connectionsUrl;
    public String clientId;
}
