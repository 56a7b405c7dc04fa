/*
 * Holds both stations as plain names and as full Station objects.
 */
package com.evterel.common.entity;

/** A preset line from one station to another. */
public class AirLine {
    public String startStation;
    public String endStation;
    public Station startStationVo;
    public Station endStationVo;
}
