/*
 * Plain fields copied one by one from an AMap fix in LocService, sent as JSON in a broadcast, and
 * read back by EmUtil.getLastLoc, which builds a blank one when nothing is stored.
 */
package com.evterel.component.entity;

/**
 * A location fix as the location service reports it (stored as JSON in pref "lastLoc").
 */
public class EmLoc {
    public double latitude;
    public double longitude;
    public double altitude;
    public float accuracy;
    public float speed;
    public float bearing;
    public long locTime;
    /** 6 = network fix. */
    public int locationType;
    public String poiName;
    public String address;
    public String city;
    public String district;
    public String cityCode;
    public String adCode;
}
