/*
 * Adds a public city name to the taxi TaxiPlace.
 */
package com.quanora.zhuanche.entity;

/**
 * The taxi place with the city name, which the order address carries.
 */
public class TaxiPlace extends com.quanora.taxi.entity.TaxiPlace {
    public String city;
}
