// Stand-in for the AMap search SDK class com.amap.api.services.route.RouteSearch: driving routes made
// of straight segments from the start through the waypoints to the target, one step per segment,
// with the real great-circle distance and a duration at an assumed urban speed of 30 km/h. The
// answer is posted to the main Looper (1000, or 1801 for a query without both ends).
package com.amap.api.services.route;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.StandInPlaces;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class RouteSearch {
    /** Assumed driving speed, metres per second (30 km/h). */
    private static final double SPEED = 30d / 3.6d;

    public interface OnRouteSearchListener {
        void onBusRouteSearched(BusRouteResult result, int rCode);

        void onDriveRouteSearched(DriveRouteResult result, int rCode);

        void onWalkRouteSearched(WalkRouteResult result, int rCode);

        void onRideRouteSearched(RideRouteResult result, int rCode);
    }

    public static class FromAndTo {
        private final LatLonPoint from;
        private final LatLonPoint to;

        public FromAndTo(LatLonPoint from, LatLonPoint to) {
            this.from = from;
            this.to = to;
        }

        public LatLonPoint getFrom() {
            return from;
        }

        public LatLonPoint getTo() {
            return to;
        }
    }

    public static class DriveRouteQuery {
        private final FromAndTo fromAndTo;
        private final int mode;
        private final List<LatLonPoint> passedByPoints;
        private final List<List<LatLonPoint>> avoidpolygons;
        private final String avoidRoad;

        public DriveRouteQuery(FromAndTo fromAndTo, int mode, List<LatLonPoint> passedByPoints,
                               List<List<LatLonPoint>> avoidpolygons, String avoidRoad) {
            this.fromAndTo = fromAndTo;
            this.mode = mode;
            this.passedByPoints = passedByPoints;
            this.avoidpolygons = avoidpolygons;
            this.avoidRoad = avoidRoad;
        }

        public FromAndTo getFromAndTo() {
            return fromAndTo;
        }

        public int getMode() {
            return mode;
        }

        public List<LatLonPoint> getPassedByPoints() {
            return passedByPoints;
        }
    }

    private final Handler handler = new Handler(Looper.getMainLooper());
    private OnRouteSearchListener listener;

    public RouteSearch(Context context) {
    }

    public void setRouteSearchListener(OnRouteSearchListener listener) {
        this.listener = listener;
    }

    public void calculateDriveRouteAsyn(final DriveRouteQuery query) {
        final DriveRouteResult result = calculate(query);
        handler.post(() -> {
            if (listener != null) {
                listener.onDriveRouteSearched(result, result == null
                        ? AMapException.CODE_AMAP_CLIENT_INVALID_PARAMETER : AMapException.CODE_AMAP_SUCCESS);
            }
        });
    }

    /**
     * The route ignores the query's mode, avoid polygons and avoid road, which the AMap SDK uses
     * to choose and shape its server-planned route. It is also computed synchronously on the
     * calling thread, and only the listener call is posted.
     */
    private static DriveRouteResult calculate(DriveRouteQuery query) {
        if (query == null || query.getFromAndTo() == null
                || query.getFromAndTo().getFrom() == null || query.getFromAndTo().getTo() == null) {
            return null;
        }
        List<LatLonPoint> stops = new ArrayList<>();
        stops.add(query.getFromAndTo().getFrom());
        if (query.getPassedByPoints() != null) {
            stops.addAll(query.getPassedByPoints());
        }
        stops.add(query.getFromAndTo().getTo());
        List<DriveStep> steps = new ArrayList<>();
        for (int i = 1; i < stops.size(); i++) {
            LatLonPoint a = stops.get(i - 1);
            LatLonPoint b = stops.get(i);
            double metres = StandInPlaces.distance(a.getLatitude(), a.getLongitude(), b.getLatitude(), b.getLongitude());
            String road = StandInPlaces.nearest(b.getLatitude(), b.getLongitude()).address;
            steps.add(new DriveStep("沿" + road + "方向行驶" + Math.round(metres) + "米", road,
                    (float) metres, (float) (metres / SPEED), Arrays.asList(a, b)));
        }
        List<DrivePath> paths = Collections.singletonList(new DrivePath(steps));
        return new DriveRouteResult(query, paths, query.getFromAndTo().getFrom(), query.getFromAndTo().getTo());
    }
}
