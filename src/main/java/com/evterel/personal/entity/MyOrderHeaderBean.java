/*
 * Marker row with no fields that always reports HEADER, so a mixed order list can place it first.
 */
package com.evterel.personal.entity;

import com.evterel.personal.interfaces.IType;

/**
 * The header row of the order list (link to the cancelled orders).
 */
public class MyOrderHeaderBean implements IType {
    @Override
    public int getIType() {
        return HEADER;
    }
}
