/*
 * A plain holder of one public int, driverFaceState, without logic.
 */
package com.evterel.personal.entity;

public class FaceConfig {

    public int driverFaceState;
}
