/*
 * Plain data holder for one saved address, with its type and coordinates.
 */
package com.evterel.component.entity;

/**
 * A saved address of the passenger (home, company).
 */
public class CommLoc {
    public long id;
    public int type;
    public String name;
    public String address;
    public double latitude;
    public double longitude;
}
