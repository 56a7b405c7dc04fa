// Stand-in for the AMap SDK class com.amap.api.fence.GeoFence: a polygon or circle fence, with the
// status codes the fence broadcasts carry, and a real inside/outside test.
package com.amap.api.fence;

import com.amap.api.location.DPoint;
import com.amap.api.maps.AMapUtils;
import com.amap.api.maps.model.LatLng;

import java.util.ArrayList;
import java.util.List;

public class GeoFence {
    public static final String BUNDLE_KEY_FENCEID = "fenceid";
    public static final String BUNDLE_KEY_CUSTOMID = "customId";
    public static final String BUNDLE_KEY_FENCESTATUS = "event";
    public static final String BUNDLE_KEY_LOCERRORCODE = "location_errorcode";

    public static final int ADDGEOFENCE_SUCCESS = 0;
    public static final int ERROR_CODE_INVALID_PARAMETER = 1;

    public static final int STATUS_UNKNOWN = 0;
    public static final int STATUS_IN = 1;
    public static final int STATUS_OUT = 2;
    public static final int STATUS_STAYED = 3;
    public static final int STATUS_LOCFAIL = 4;

    public static final int TYPE_ROUND = 0;
    /**
     * Only circle and polygon fences exist in this stub; the SDK's GeoFence also has types for
     * fences built from POI searches and from districts.
     */
    public static final int TYPE_POLYGON = 1;

    private final String fenceId;
    private final String customId;
    private final int type;
    private final List<DPoint> points;
    private final DPoint center;
    private final float radius;
    private int status = STATUS_UNKNOWN;

    GeoFence(String fenceId, String customId, List<DPoint> points) {
        this.fenceId = fenceId;
        this.customId = customId;
        this.type = TYPE_POLYGON;
        this.points = new ArrayList<>(points);
        this.center = null;
        this.radius = 0f;
    }

    GeoFence(String fenceId, String customId, DPoint center, float radius) {
        this.fenceId = fenceId;
        this.customId = customId;
        this.type = TYPE_ROUND;
        this.points = new ArrayList<>();
        this.center = center;
        this.radius = radius;
    }

    public String getFenceId() {
        return fenceId;
    }

    public String getCustomId() {
        return customId;
    }

    public int getStatus() {
        return status;
    }

    void setStatus(int status) {
        this.status = status;
    }

    /** Inside test: distance to the centre for a circle, even-odd rule for a polygon. */
    boolean contains(double latitude, double longitude) {
        if (type == TYPE_ROUND) {
            return AMapUtils.calculateLineDistance(new LatLng(center.getLatitude(), center.getLongitude()),
                    new LatLng(latitude, longitude)) <= radius;
        }
        boolean inside = false;
        for (int i = 0, j = points.size() - 1; i < points.size(); j = i++) {
            double xi = points.get(i).getLongitude();
            double yi = points.get(i).getLatitude();
            double xj = points.get(j).getLongitude();
            double yj = points.get(j).getLatitude();
            if ((yi > latitude) != (yj > latitude)
                    && longitude < (xj - xi) * (latitude - yi) / (yj - yi) + xi) {
                inside = !inside;
            }
        }
        return inside;
    }
}
