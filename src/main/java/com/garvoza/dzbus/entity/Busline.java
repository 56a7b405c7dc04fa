/*
 * Serializable record of one custom-bus line: its two end stations and cities, a short name, and
 * its first and last departure times.
 */
package com.garvoza.dzbus.entity;

import java.io.Serializable;

/** A custom-bus line between two cities; first/last bus in seconds of the day, 0 = unknown. */
public class Busline implements Serializable {
    public long id;
    public long startStationId;
    public long endStationId;
    public String shortName;
    public String startCityCode;
    public String endCityCode;
    public long firstHour;
    public long lastHour;
}
