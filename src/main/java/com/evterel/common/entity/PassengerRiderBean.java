/*
 * Pairs the rider list with its kind summary; type is kept as given.
 */
package com.evterel.common.entity;

import java.util.List;

/** Riders of an order: sorts is a comma list such as "1,3" of the rider kinds present. */
public class PassengerRiderBean {
    public String sorts;
    public int type;
    public List<PassengerBean> passengerRiderDetailsVos;
}
