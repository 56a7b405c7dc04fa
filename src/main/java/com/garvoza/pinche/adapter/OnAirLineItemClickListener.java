/*
 * Callback that hands a tapped row's AirLine item to the listener.
 */
package com.garvoza.pinche.adapter;

import com.evterel.common.entity.AirLine;

public interface OnAirLineItemClickListener {
    void onItemClick(AirLine airLine);
}
