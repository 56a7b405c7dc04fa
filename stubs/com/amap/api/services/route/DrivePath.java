// Stand-in for the AMap search SDK class com.amap.api.services.route.DrivePath: one driving route
// (its steps, total distance in metres, total duration in seconds, tolls).
package com.amap.api.services.route;

import java.util.ArrayList;
import java.util.List;

public class DrivePath {
    private final List<DriveStep> steps;
    private final float distance;
    private final long duration;
    DrivePath(List<DriveStep> steps) {
        this.steps = new ArrayList<>(steps);
        float d = 0f;
        float t = 0f;
        for (DriveStep step : steps) {
            d += step.getDistance();
            t += step.getDuration();
        }
        this.distance = d;
        this.duration = Math.round(t);
    }

    public List<DriveStep> getSteps() {
        return steps;
    }

    public float getDistance() {
        return distance;
    }

    public long getDuration() {
        return duration;
    }

}
