/*
 * Response wrapper whose data carries the passenger's real-name record, with status codes as the
 * class documents.
 */
package com.evterel.personal.entity;

import com.evterel.component.result.EmResult;

/**
 * Real-name state of the passenger (data: realName, idCardNo, status 1 unconfirmed, 2 confirmed).
 */
public class FaceAuthResult extends EmResult {
    public RealName data;

    public static class RealName {
        public String realName;
        public String idCardNo;
        public int status;
    }
}
