/*
 * Callbacks the trip fragment uses to ask its host activity to cancel the order or refresh the
 * location.
 */
package com.garvoza.dzbus.mvp;

/**
 * How the trip panel (RunningFragment) reaches FlowActivity.
 */
public interface ActFragmentBridge {

    void cancelOrder();

    void locRefresh();
}
