/*
 * Four callbacks from the child panels: create an order, pick a place, cancel the order and
 * refresh the location.
 */
package com.quanora.taxi.mvp;

/**
 * How the child panels of TaxiFragment reach their parent.
 */
public interface ActFragmentBridge {

    void createOrder();

    /**
     * @param type 0 start, 1 end
     */
    void toChosePlace(int type);

    void cancelOrder();

    void locRefresh();
}
