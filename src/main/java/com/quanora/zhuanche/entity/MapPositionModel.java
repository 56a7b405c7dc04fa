package com.quanora.zhuanche.entity;

/**
 * One address of an order; the list is sent as JSON in the form field orderAddress. type 1 start,
 * 3 end; sort is the position in the list.
 */
public class MapPositionModel {
    private double latitude;
    private double longitude;
    private String address;
    private String detailAddress;
    private String city;
    private int sort;
    private int type;

    public double getLatitude() {
        return latitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setDetailAddress(String detailAddress) {
        this.detailAddress = detailAddress;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public void setSort(int sort) {
        this.sort = sort;
    }

    public void setType(int type) {
        this.type = type;
    }
}
