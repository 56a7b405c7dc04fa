// Stand-in for the AMap search SDK class com.amap.api.services.district.DistrictSearchQuery: a
// district search request (keywords = a region name or adcode; subdistrict levels; boundary flag).
package com.amap.api.services.district;

public class DistrictSearchQuery {
    private String keywords;
    /**
     * Never read in this stub, so no boundary data is produced.
     */
    private boolean showBoundary;
    private int subDistrict = 1;

    public String getKeywords() {
        return keywords;
    }

    public void setKeywords(String keywords) {
        this.keywords = keywords;
    }

    public void setShowBoundary(boolean showBoundary) {
        this.showBoundary = showBoundary;
    }

    public int getSubDistrict() {
        return subDistrict;
    }
}
