/*
 * Position and heading of one nearby driver, keyed by id.
 */
package com.evterel.common.entity;

/** A driver near a point. */
public class NearDriver {
    public long id;
    public double lat;
    public double lng;
    public float bearing;
}
