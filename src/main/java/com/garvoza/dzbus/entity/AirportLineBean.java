/*
 * Row model for the custom-bus line list that also stands in for the search header. The
 * no-argument constructor leaves itemType at TYPE_LINE, while the int constructor can set
 * TYPE_HEADER.
 */
package com.garvoza.dzbus.entity;

import java.io.Serializable;

/** A custom-bus line row; item type 0 is the search header, rows from the server are 1. */
public class AirportLineBean implements Serializable {
    public static final int TYPE_HEADER = 0;
    public static final int TYPE_LINE = 1;

    /**
     * Defaults to TYPE_LINE, so any row built without an explicit type counts as a line.
     */
    private int itemType = TYPE_LINE;

    public long id;
    public String startStation;
    public String endStation;
    public String startCityCode;
    public String endCityCode;
    public String lineDescribe;
    /** Liked (collected) by the passenger. */
    public boolean status;

    public AirportLineBean() {
    }

    public AirportLineBean(int itemType) {
        this.itemType = itemType;
    }

    public int getItemType() {
        return itemType;
    }
}
