/*
 * Serializable so a whole run can pass between screens in one extra, as the seat map does.
 */
package com.evterel.common.entity;

import java.io.Serializable;
import java.util.List;

/** A schedule (run) of a carpool or custom-bus line. Times in seconds unless noted. */
public class QueryLineListBean implements Serializable {
    public long id;
    public long lineId;
    public long timeSlotId;
    public long startId;
    public long endId;
    public String lineName;
    public String timeSlot;
    public String startStationName;
    public String endStationName;
    public String startAddress;
    public String endAddress;
    public String startCityCode;
    public String endCityCode;
    public String markingPrice;
    public double startLat;
    public double startLng;
    public double endLat;
    public double endLng;
    /**
     * Price of one seat; the seat map multiplies it by the number of seats chosen.
     */
    public double price;
    public double ticket;
    public long departureTime;
    public long arriveTime;
    public long time;
    /** ms */
    public long startTime;
    /** ms */
    public long endTime;
    public long stopTime;
    /** -1 footer row, 2 seat mode */
    public int model;
    public int restrict;
    public int seats;
    /** 1: five-seat car */
    public int seatType;
    /** Seat numbers already sold on a seat-mode run. */
    public List<Integer> soldSeats;
    public int tickets;
    public int markingTicket;
    public int waitTime;
    public int stopSaleMinute;
    public int status;
    public boolean showTitle;
}
