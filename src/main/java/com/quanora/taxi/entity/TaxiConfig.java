package com.quanora.taxi.entity;

/**
 * Passenger-side config of the taxi business. The private-car config extends it.
 */
public class TaxiConfig {
    /**
     * Radius of the nearby-driver query.
     */
    public double passengerDistance;
}
