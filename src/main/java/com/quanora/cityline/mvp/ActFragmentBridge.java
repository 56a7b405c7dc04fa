/*
 * RunningFragment calls these from its cancel and re-centre buttons.
 */
package com.quanora.cityline.mvp;

/**
 * How the trip panel reaches CitylineActivity.
 */
public interface ActFragmentBridge {

    void cancelOrder();

    void locRefresh();
}
