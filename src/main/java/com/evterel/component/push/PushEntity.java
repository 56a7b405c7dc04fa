/*
 * Outgoing envelope: a message name plus the position payload, serialized to the JSON shape above.
 */
package com.evterel.component.push;

/**
 * Message the app publishes over MQTT: {"msg":"gps","data":{...}}.
 */
public class PushEntity {
    public String msg;
    public PushLoc data;
}
