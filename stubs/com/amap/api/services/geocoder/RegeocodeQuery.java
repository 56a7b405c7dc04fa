// Stand-in for the AMap search SDK class com.amap.api.services.geocoder.RegeocodeQuery: a reverse
// geocode request (point, search radius in metres for nearby POIs, coordinate type).
package com.amap.api.services.geocoder;

import com.amap.api.services.core.LatLonPoint;

public class RegeocodeQuery {
    private LatLonPoint point;
    private float radius;
    /**
     * Never read in this stub, so GPS points are not converted as AMap does.
     */
    private String latLonType;

    public RegeocodeQuery(LatLonPoint point, float radius, String latLonType) {
        this.point = point;
        this.radius = radius;
        this.latLonType = latLonType;
    }

    public LatLonPoint getPoint() {
        return point;
    }

    public float getRadius() {
        return radius;
    }
}
