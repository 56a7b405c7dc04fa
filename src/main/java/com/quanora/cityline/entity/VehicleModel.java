/*
 * Holds only the picture reference of a car model.
 */
package com.quanora.cityline.entity;

/**
 * A car model shown by ZCAdapter.
 */
public class VehicleModel {
    public String modelPicture;
}
