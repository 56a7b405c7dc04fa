/*
 * Response wrapper listing the recharge options. Each Config pairs an id with the fee paid, the
 * money credited and the bonus given.
 */
package com.evterel.personal.entity;

import com.evterel.component.result.EmResult;

import java.util.List;

/**
 * Recharge settings: the offered amounts (fee paid, money credited, give = bonus).
 */
public class RechargeConfig extends EmResult {
    public List<Config> data;

    public static class Config {
        public long id;
        public double fee;
        public double money;
        public double give;
    }
}
