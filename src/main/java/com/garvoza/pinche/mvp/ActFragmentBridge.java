/*
 * Two callbacks a trip panel calls on its host: cancel the order and refresh the location.
 */
package com.garvoza.pinche.mvp;

/**
 * How the trip panel reaches its activity.
 */
public interface ActFragmentBridge {

    void cancelOrder();

    void locRefresh();
}
