// Stand-in for the AMap SDK class com.amap.api.location.DPoint: a latitude/longitude pair used by the
// location and geofence APIs.
package com.amap.api.location;

public class DPoint {
    private double latitude;
    private double longitude;

    public DPoint(double latitude, double longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    @Override
    public String toString() {
        return "DPoint(" + latitude + "," + longitude + ")";
    }
}
