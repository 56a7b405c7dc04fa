package com.evterel.component.entity;

/**
 * EventBus event: the MQTT session failed and should be built again.
 */
public class MqttReconnectEvent {
}
