/*
 * Mutable bean for one point of an order's address list, reached through getters and setters
 * rather than public fields.
 */
package com.evterel.common.entity;

/** A point of an order address list: type 1 start, 3 end. */
public class MapPositionModel {
    /**
     * Address text, kept apart from the coordinates and never checked against them.
     */
    private String address;
    private double latitude;
    private double longitude;
    /**
     * Has a setter but no getter here, unlike the other fields.
     */
    private int sort;
    private int type;

    public void setAddress(String address) {
        this.address = address;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public void setSort(int sort) {
        this.sort = sort;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getAddress() {
        return address;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public int getType() {
        return type;
    }
}
