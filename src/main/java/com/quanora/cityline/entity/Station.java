package com.quanora.cityline.entity;

/**
 * An intercity station: the common station (id, stationName, firstLetter, address, latitude,
 * longitude, cityCode).
 */
public class Station extends com.evterel.common.entity.Station {
}
