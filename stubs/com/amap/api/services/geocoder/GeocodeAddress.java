// Stand-in for the AMap search SDK class com.amap.api.services.geocoder.GeocodeAddress: one match of a
// geocode request (its point, formatted address, region names and codes, and match level).
package com.amap.api.services.geocoder;

import com.amap.api.services.core.LatLonPoint;

public class GeocodeAddress {
    private final LatLonPoint latLonPoint;
    private final String formatAddress;
    private final String province;
    private final String city;
    private final String district;
    private final String adcode;
    private final String level;

    GeocodeAddress(LatLonPoint latLonPoint, String formatAddress, String province, String city, String district,
                   String adcode, String level) {
        this.latLonPoint = latLonPoint;
        this.formatAddress = formatAddress;
        this.province = province;
        this.city = city;
        this.district = district;
        this.adcode = adcode;
        this.level = level;
    }

    public LatLonPoint getLatLonPoint() {
        return latLonPoint;
    }

    public String getFormatAddress() {
        return formatAddress;
    }

    public String getProvince() {
        return province;
    }

    public String getCity() {
        return city;
    }

    public String getDistrict() {
        return district;
    }

    public String getAdcode() {
        return adcode;
    }

    public String getLevel() {
        return level;
    }
}
