/*
 * One latitude and longitude pair; a fence is a list of these.
 */
package com.garvoza.pinche.entity;

/**
 * One vertex of a boarding fence.
 */
public class WeilanInfo {
    public double latitude;
    public double longitude;
}
