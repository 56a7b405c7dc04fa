package com.evterel.component.rxmvp;

/**
 * Marker of MVP models.
 */
public interface BaseModel {
}
