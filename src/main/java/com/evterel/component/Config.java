/*
 * Exposes AppConstants.HOST under a second class name, with the same property-derived value.
 */
package com.evterel.component;

/**
 * Older name of the server setting; an alias of AppConstants.HOST.
 */
public class Config {
    public static final String HOST = AppConstants.HOST;
}
