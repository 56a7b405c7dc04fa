/*
 * Plain holder for environment connection settings, with public fields only.
 */
package com.evterel.component.entity;

public class EnvironmentPojo {
    public String host;
    public String h5Host;
    public String webPage;
    public String server;
    public String appKey;
    public boolean encryption;
}
