/*
 * Carries app key, company, passenger and coordinates, plus one PushOrder per order involved.
 */
package com.evterel.component.push;

import java.util.List;

/**
 * Passenger position report with the orders it concerns.
 */
public class PushLoc {
    public String appKey;
    public long companyId;
    public long passengerId;
    public double latitude;
    public double longitude;
    public List<PushOrder> orderInfo;
}
