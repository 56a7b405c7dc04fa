// Stand-in for the AMap search SDK class com.amap.api.services.route.DriveStep: one leg of a driving
// route (instruction, road, distance in metres, duration in seconds, the points it follows).
package com.amap.api.services.route;

import com.amap.api.services.core.LatLonPoint;

import java.util.ArrayList;
import java.util.List;

public class DriveStep {
    private final String instruction;
    private final String road;
    private final float distance;
    private final float duration;
    private final List<LatLonPoint> polyline;

    DriveStep(String instruction, String road, float distance, float duration, List<LatLonPoint> polyline) {
        this.instruction = instruction;
        this.road = road;
        this.distance = distance;
        this.duration = duration;
        this.polyline = new ArrayList<>(polyline);
    }

    public String getInstruction() {
        return instruction;
    }

    public String getRoad() {
        return road;
    }

    public float getDistance() {
        return distance;
    }

    public float getDuration() {
        return duration;
    }

    public List<LatLonPoint> getPolyline() {
        return polyline;
    }
}
