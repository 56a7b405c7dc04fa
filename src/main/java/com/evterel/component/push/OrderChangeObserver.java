/*
 * Two callbacks, for a driver's position and heading and for a new status, keyed by order id and
 * service type.
 */
package com.evterel.component.push;

/**
 * Hears order pushes that MessageReceiver parses.
 */
public interface OrderChangeObserver {
    void onDriverLocChange(long orderId, double latitude, double longitude, float bearing, String serviceType);

    void onOrderStatusChange(long orderId, int status, String serviceType);
}
