/*
 * Plain data holder for the serving company's area, contact and coordinates; modeType selects the
 * home layout.
 */
package com.evterel.component.entity;

/**
 * The company serving the passenger's area (stored as JSON in pref "SP_COMPANY_INFO").
 */
public class CompanyInfo {
    public long id;
    public String cityCode;
    public String adCode;
    public String city;
    public String area;
    public String companyName;
    public String telephone;
    public double lat;
    public double lon;
    /** 1 = special home layout. */
    public int modeType;
}
