/*
 * Response wrapper whose data holds a recharge order's payment parameters. All fields are strings
 * and keep the server's snake_case keys so they map directly.
 */
package com.evterel.personal.entity;

import com.evterel.component.result.EmResult;

/**
 * Payment parameters of a recharge order, in the same keys as an order payment.
 */
public class RechargeResult extends EmResult {
    public PayData data;

    public static class PayData {
        public String ali_app_url;
        public String wx_app_id;
        public String wx_mch_id;
        public String wx_pre_id;
        public String wx_app_nonce;
        public String wx_app_ts;
        public String wx_app_pkg;
        public String wx_app_sign;
    }
}
