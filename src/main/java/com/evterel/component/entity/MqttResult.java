/*
 * Plain holder of a client id, its topic and the QoS level.
 */
package com.evterel.component.entity;

/**
 * One subscription row of the broker's subscription API.
 */
public class MqttResult {
    public String clientId;
    public String topic;
    public int qos;
}
