/*
 * Observer registry that relays both kinds of order pushes; only the status relay takes a Context.
 */
package com.evterel.component.push;

import android.content.Context;

/**
 * Hands order pushes to its observers.
 */
public interface OrderChangeSubject {
    void addObserver(OrderChangeObserver observer);

    void deleteObserver(OrderChangeObserver observer);

    void onDriverLocChange(long orderId, double latitude, double longitude, float bearing, String serviceType);

    void onOrderStatusChange(Context context, long orderId, int status, String serviceType);
}
