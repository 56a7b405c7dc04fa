/*
 * Plain holder; portraitPath is kept exactly as given.
 */
package com.evterel.common.entity;

/** A driver as the server describes him. */
public class DriverInfo {
    public long id;
    public String name;
    public String phone;
    public String portraitPath;
}
