/*
 * Plain holder pairing a station name with its detail text.
 */
package com.garvoza.dzbus.entity;

/** A station name with its detail line. */
public class StationNameBean {
    public String name;
    public String nameDetail;
}
