/*
 * Response wrapper whose data field carries a FaceConfig object.
 */
package com.evterel.personal.entity;

import com.evterel.component.result.EmResult;

public class FaceConfigResult extends EmResult {
    public FaceConfig data;
}
