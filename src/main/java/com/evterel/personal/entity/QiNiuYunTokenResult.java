/*
 * Response wrapper carrying an upload token in a single string field.
 */
package com.evterel.personal.entity;

import com.evterel.component.result.EmResult;

public class QiNiuYunTokenResult extends EmResult {
    /**
     * The upload token.
     */
    public String qiniuyun;
}
