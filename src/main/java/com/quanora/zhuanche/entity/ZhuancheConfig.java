/*
 * Adds one public int, beforehandBookDays, to the fields inherited from TaxiConfig.
 */
package com.quanora.zhuanche.entity;

import com.quanora.taxi.entity.TaxiConfig;

/**
 * Private-car config: the nearby-driver radius (from TaxiConfig) and how many days ahead a
 * booking may be made.
 */
public class ZhuancheConfig extends TaxiConfig {
    public int beforehandBookDays;
}
