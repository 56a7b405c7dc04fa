/*
 * One latitude and longitude pair; StationVo.coordinate is a list of these.
 */
package com.quanora.cityline.entity;

/**
 * One vertex of a station fence.
 */
public class WeilanInfo {
    public double latitude;
    public double longitude;
}
