/*
 * Serializable so a station can travel in extras; its fields are kept as given.
 */
package com.evterel.common.entity;

import java.io.Serializable;

/** A station (or fence) of a line. */
public class Station implements Serializable {
    public long id;
    public String stationName;
    public String firstLetter;
    public String cityCode;
    public String address;
    public double latitude;
    public double longitude;
}
