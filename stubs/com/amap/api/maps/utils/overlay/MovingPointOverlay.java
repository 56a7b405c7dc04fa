// Stand-in for the AMap SDK class com.amap.api.maps.utils.overlay.MovingPointOverlay: moves a marker
// along a list of points at constant speed over a total duration, stepping on the main Looper.
package com.amap.api.maps.utils.overlay;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import com.amap.api.maps.AMap;
import com.amap.api.maps.AMapUtils;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;

import java.util.ArrayList;
import java.util.List;

/**
 * Unlike the SDK class, there is no setMoveListener, so the app gets no callbacks while the marker
 * moves.
 */
public class MovingPointOverlay {
    private static final long FRAME_MS = 40;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private Marker marker;
    private List<LatLng> points = new ArrayList<>();
    private double[] cumulative = new double[0];
    private long totalDurationMs = 10000;
    private long startTime;
    private boolean moving;

    private final Runnable step = new Runnable() {
        @Override
        public void run() {
            if (!moving || marker == null) {
                return;
            }
            float fraction = totalDurationMs <= 0 ? 1f
                    : Math.min(1f, (SystemClock.uptimeMillis() - startTime) / (float) totalDurationMs);
            marker.setPosition(positionAt(fraction));
            if (fraction >= 1f) {
                moving = false;
            } else {
                handler.postDelayed(this, FRAME_MS);
            }
        }
    };

    /**
     * The map argument is ignored in this stub; the marker is moved only through its own
     * setPosition.
     */
    public MovingPointOverlay(AMap map, Marker marker) {
        this.marker = marker;
    }

    public Marker getObject() {
        return marker;
    }

    /** The path to move along; the marker jumps to its first point. */
    public void setPoints(List<LatLng> points) {
        stopMove();
        this.points = new ArrayList<>(points);
        cumulative = new double[this.points.size()];
        for (int i = 1; i < this.points.size(); i++) {
            cumulative[i] = cumulative[i - 1]
                    + AMapUtils.calculateLineDistance(this.points.get(i - 1), this.points.get(i));
        }
        if (marker != null && !this.points.isEmpty()) {
            marker.setPosition(this.points.get(0));
        }
    }

    /** Duration of the whole move, in seconds. */
    public void setTotalDuration(int seconds) {
        this.totalDurationMs = seconds * 1000L;
    }

    public void startSmoothMove() {
        if (marker == null || points.isEmpty()) {
            return;
        }
        handler.removeCallbacks(step);
        moving = true;
        startTime = SystemClock.uptimeMillis();
        handler.post(step);
    }

    public void stopMove() {
        moving = false;
        handler.removeCallbacks(step);
    }

    public void setRotate(float angle) {
        if (marker != null) {
            marker.setRotateAngle(angle);
        }
    }

    public void removeMarker() {
        stopMove();
        if (marker != null) {
            marker.remove();
            marker = null;
        }
    }

    public void destroy() {
        stopMove();
        points.clear();
        marker = null;
    }

    /** The point reached after the given fraction of the path length. */
    private LatLng positionAt(float fraction) {
        int last = points.size() - 1;
        double total = cumulative[last];
        if (last == 0 || total <= 0) {
            return points.get(last);
        }
        double target = total * fraction;
        for (int i = 1; i <= last; i++) {
            if (target <= cumulative[i]) {
                double segment = cumulative[i] - cumulative[i - 1];
                double t = segment <= 0 ? 1d : (target - cumulative[i - 1]) / segment;
                LatLng a = points.get(i - 1);
                LatLng b = points.get(i);
                return new LatLng(a.latitude + (b.latitude - a.latitude) * t,
                        a.longitude + (b.longitude - a.longitude) * t);
            }
        }
        return points.get(last);
    }
}
