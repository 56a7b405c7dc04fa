/*
 * The shift record is Serializable, so one shift can be passed as a single object together with
 * the station names, addresses, ids and coordinates that the client copies onto it. The fields
 * from showTitle down are not part of the shift's own data from the server.
 */
package com.quanora.cityline.entity;

import java.io.Serializable;

/**
 * One shift of an intercity line. The station fields are filled by the client from the search.
 */
public class BanciInfo implements Serializable {
    /**
     * Shift id.
     */
    public long id;
    public long lineId;
    public String lineName;
    /**
     * Departure "HH:mm".
     */
    public String hour;
    /**
     * yyyy-MM-dd
     */
    public String day;
    /**
     * 1 on sale.
     */
    public int status;
    /**
     * Minutes before departure when the pick-up starts (and sale stops).
     */
    public int minute;
    /**
     * Seats left.
     */
    public int seats;
    /**
     * Ticket price.
     */
    public double ticket;
    /**
     * Departure time, sent as the order's booking time.
     */
    public long time;

    public boolean showTitle;
    public String startStation;
    public String endStation;
    public String startAddress;
    public String endAddress;
    public long startId;
    public long endId;
    /**
     * The start and end coordinates are kept as plain doubles, one pair per station.
     */
    public double startLat;
    public double startLng;
    public double endLat;
    public double endLng;
}
