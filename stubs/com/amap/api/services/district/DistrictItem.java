// Stand-in for the AMap search SDK class com.amap.api.services.district.DistrictItem: a region (name,
// city code, adcode, centre, level) and its sub-regions.
package com.amap.api.services.district;

import com.amap.api.services.core.LatLonPoint;

import java.util.ArrayList;
import java.util.List;

public class DistrictItem {
    private final String name;
    private final String citycode;
    private final String adcode;
    private final LatLonPoint center;
    private final String level;
    private final List<DistrictItem> subDistrict = new ArrayList<>();

    DistrictItem(String name, String citycode, String adcode, LatLonPoint center, String level) {
        this.name = name;
        this.citycode = citycode;
        this.adcode = adcode;
        this.center = center;
        this.level = level;
    }

    public String getName() {
        return name;
    }

    public String getCitycode() {
        return citycode;
    }

    public String getAdcode() {
        return adcode;
    }

    public LatLonPoint getCenter() {
        return center;
    }

    public String getLevel() {
        return level;
    }

    public List<DistrictItem> getSubDistrict() {
        return subDistrict;
    }
}
