// Stand-in for the AMap search SDK class com.amap.api.services.route.DriveRouteResult: the answer to a
// driving route query (its paths, start and target points, and the query).
package com.amap.api.services.route;

import com.amap.api.services.core.LatLonPoint;

import java.util.List;

public class DriveRouteResult {
    private final RouteSearch.DriveRouteQuery query;
    private final List<DrivePath> paths;
    private final LatLonPoint startPos;
    private final LatLonPoint targetPos;

    DriveRouteResult(RouteSearch.DriveRouteQuery query, List<DrivePath> paths, LatLonPoint startPos,
                     LatLonPoint targetPos) {
        this.query = query;
        this.paths = paths;
        this.startPos = startPos;
        this.targetPos = targetPos;
    }

    public List<DrivePath> getPaths() {
        return paths;
    }

    public LatLonPoint getStartPos() {
        return startPos;
    }

    public LatLonPoint getTargetPos() {
        return targetPos;
    }
}
