/*
 * Adds private detailAddress and city fields to the common MapPositionModel. They have setters
 * only, so nothing in this class reads them back; they exist to be serialised with the rest of the
 * point.
 */
package com.quanora.zhuanche.entity;

/**
 * The common order address point plus the detail address and city the private-car order sends.
 * The list is sent as JSON in the form field orderAddress (type 1 start, 3 end).
 */
public class MapPositionModel extends com.evterel.common.entity.MapPositionModel {
    private String detailAddress;
    private String city;

    public void setDetailAddress(String detailAddress) {
        this.detailAddress = detailAddress;
    }

    public void setCity(String city) {
        this.city = city;
    }
}
