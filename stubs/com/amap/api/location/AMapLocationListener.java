// Stand-in for the AMap SDK interface com.amap.api.location.AMapLocationListener: receives the fixes
// an AMapLocationClient reports.
package com.amap.api.location;

public interface AMapLocationListener {
    void onLocationChanged(AMapLocation location);
}
