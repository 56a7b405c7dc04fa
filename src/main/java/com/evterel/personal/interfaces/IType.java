/*
 * Shared codes that let mixed list adapters tell header and bottom rows from data rows.
 */
package com.evterel.personal.interfaces;

/**
 * Fixed item type codes for mixed lists (same codes as the private-car module's IType); each item
 * reports its own through getIType.
 */
public interface IType {

    int HEADER = 100000;
    int BOTTOM = 100001;

    int getIType();

}
