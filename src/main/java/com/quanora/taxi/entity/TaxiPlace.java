/*
 * Plain holder for one picked place: its coordinates, a short label and the full address.
 */
package com.quanora.taxi.entity;

/**
 * A start or end place as picked on the map or in PlaceActivity.
 */
public class TaxiPlace {
    public double lat;
    public double lng;
    /**
     * Short label shown to the user.
     */
    public String address;
    /**
     * Full address.
     */
    public String detailAddr;
}
