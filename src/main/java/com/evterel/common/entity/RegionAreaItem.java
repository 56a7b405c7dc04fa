/*
 * Serializable, so an area can be carried in an Intent or Bundle.
 */
package com.evterel.common.entity;

import java.io.Serializable;

/** A service area of a city, run by one company. */
public class RegionAreaItem implements Serializable {
    public String city;
    public String area;
    public String cityCode;
    public String adCode;
    public long companyId;
}
