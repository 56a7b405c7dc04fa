/*
 * Converts route-search points (LatLonPoint) into map LatLng values and adds markers and polylines
 * to an AMap. Every object it adds is kept in a field, so removeFromMap can take them all off
 * again. The visibility and line-style flags are read only inside addToMap, so setters called
 * afterwards take effect only on a later addToMap. Colours and marker icons come from protected
 * getters that subclasses can override.
 */
package com.evterel.component.widget.overlay;

import android.content.Context;
import android.graphics.Color;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.model.BitmapDescriptor;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.Polyline;
import com.amap.api.maps.model.PolylineOptions;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.route.DrivePath;
import com.amap.api.services.route.DriveStep;
import com.evterel.component.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Draws one driving path on the map: the route line, start and end markers, a marker at the start
 * of each step (node) and one per through point; each kind can be hidden before addToMap. With
 * auto zoom (the default) the camera is moved to show the whole route.
 */
public class DrivingRouteOverlay {

    protected final Context context;
    protected final AMap aMap;
    private final DrivePath drivePath;
    private final LatLng startPoint;
    private final LatLng endPoint;
    /**
     * Held as given; a null list adds no through-point markers.
     */
    private final List<LatLonPoint> throughPointList;

    private final List<Marker> stationMarkers = new ArrayList<>();
    private final List<Marker> throughPointMarkers = new ArrayList<>();
    /**
     * Every polyline added, whether one per step or one for the whole route. The no-argument
     * zoomToSpan reads its points back from here.
     */
    private final List<Polyline> allPolyLines = new ArrayList<>();
    private Marker startMarker;
    private Marker endMarker;

    private boolean nodeIconVisible = true;
    private boolean throughPointMarkerVisible = true;
    private boolean startIconVisible = true;
    private boolean endIconVisible = true;
    private boolean isColorfulline = true;
    private boolean autoZoom = true;
    private float routeWidth = 18f;

    public DrivingRouteOverlay(Context context, AMap amap, DrivePath path, LatLonPoint start,
                               LatLonPoint end, List<LatLonPoint> throughPointList) {
        this.context = context;
        this.aMap = amap;
        this.drivePath = path;
        // A null start or end becomes a null LatLng, which addToMap checks before using that point
        // or adding its marker.
        this.startPoint = toLatLng(start);
        this.endPoint = toLatLng(end);
        this.throughPointList = throughPointList;
    }

    public void setNodeIconVisibility(boolean visible) {
        this.nodeIconVisible = visible;
    }

    public void setNodeIconVisible(boolean visible) {
        setNodeIconVisibility(visible);
    }

    public void setThroughPointIconVisibility(boolean visible) {
        this.throughPointMarkerVisible = visible;
    }

    public void setStartIconVisible(boolean visible) {
        this.startIconVisible = visible;
    }

    public void setEndIconVisible(boolean visible) {
        this.endIconVisible = visible;
    }

    /** Colourful: each step in its own shade; otherwise one colour. */
    public void setColorfulLine(boolean colorful) {
        this.isColorfulline = colorful;
    }

    public void setAutoZoom(boolean autoZoom) {
        this.autoZoom = autoZoom;
    }

    public void addToMap() {
        // Without a map or a path, nothing is added.
        if (aMap == null || drivePath == null) {
            return;
        }
        List<DriveStep> steps = drivePath.getSteps();
        List<LatLng> all = new ArrayList<>();
        if (startPoint != null) {
            all.add(startPoint);
        }
        for (int i = 0; i < steps.size(); i++) {
            DriveStep step = steps.get(i);
            List<LatLng> stepPoints = new ArrayList<>();
            for (LatLonPoint p : step.getPolyline()) {
                stepPoints.add(toLatLng(p));
            }
            // A step with no points gets no marker or line. Its index still counts, so the steps
            // on either side of it share a colour.
            if (stepPoints.isEmpty()) {
                continue;
            }
            // The node marker sits at the step's first point, with the step instruction in its
            // title and the road as snippet.
            if (nodeIconVisible) {
                stationMarkers.add(aMap.addMarker(new MarkerOptions()
                        .position(stepPoints.get(0))
                        .title("方向:" + step.getInstruction())
                        .snippet(step.getRoad())
                        .anchor(0.5f, 0.5f)
                        .icon(getDriveBitmapDescriptor())));
            }
            if (isColorfulline) {
                // Steps alternate between the two colour getters by index: even steps use
                // getDriveColor and odd steps use getDriveColorAlt.
                addPolyline(stepPoints, i % 2 == 0 ? getDriveColor() : getDriveColorAlt());
            }
            // all collects the start point, every step point and the end point in order, for the
            // single line and the camera bounds.
            all.addAll(stepPoints);
        }
        if (endPoint != null) {
            all.add(endPoint);
        }
        if (!isColorfulline) {
            // In single-colour mode one polyline joins the start, all step points and the end. The
            // per-step lines of colourful mode have no segment to the start or end point.
            addPolyline(all, getDriveColor());
        }
        if (startPoint != null && startIconVisible) {
            startMarker = aMap.addMarker(new MarkerOptions().position(startPoint)
                    .icon(getStartBitmapDescriptor()).title("起点"));
        }
        if (endPoint != null && endIconVisible) {
            endMarker = aMap.addMarker(new MarkerOptions().position(endPoint)
                    .icon(getEndBitmapDescriptor()).title("终点"));
        }
        if (throughPointList != null && throughPointMarkerVisible) {
            for (LatLonPoint p : throughPointList) {
                throughPointMarkers.add(aMap.addMarker(new MarkerOptions().position(toLatLng(p))
                        .icon(getThroughPointBitDes()).title("途经点")));
            }
        }
        // Bounds cover the start, the end and the route points, but not the through points.
        if (autoZoom && !all.isEmpty()) {
            zoomToSpan(all);
        }
    }

    public void removeFromMap() {
        if (startMarker != null) {
            startMarker.remove();
            startMarker = null;
        }
        if (endMarker != null) {
            endMarker.remove();
            endMarker = null;
        }
        for (Marker marker : stationMarkers) {
            marker.remove();
        }
        // Lists are cleared, so a second removeFromMap does nothing and a new addToMap starts from
        // empty.
        stationMarkers.clear();
        for (Marker marker : throughPointMarkers) {
            marker.remove();
        }
        throughPointMarkers.clear();
        for (Polyline line : allPolyLines) {
            line.remove();
        }
        allPolyLines.clear();
    }

    /**
     * Uses drawn polylines only, so it does nothing before addToMap or after removeFromMap. In
     * colourful mode the bounds leave out the start and end points.
     */
    public void zoomToSpan() {
        List<LatLng> points = new ArrayList<>();
        for (Polyline line : allPolyLines) {
            points.addAll(line.getPoints());
        }
        if (!points.isEmpty()) {
            zoomToSpan(points);
        }
    }

    private void zoomToSpan(List<LatLng> points) {
        LatLngBounds.Builder b = new LatLngBounds.Builder();
        for (LatLng p : points) {
            b.include(p);
        }
        // 50 is the padding kept around the bounds.
        aMap.moveCamera(CameraUpdateFactory.newLatLngBounds(b.build(), 50));
    }

    private void addPolyline(List<LatLng> points, int color) {
        allPolyLines.add(aMap.addPolyline(new PolylineOptions().addAll(points).color(color).width(routeWidth)));
    }

    protected int getDriveColor() {
        return Color.parseColor("#537edc");
    }

    protected int getDriveColorAlt() {
        return Color.parseColor("#3f6bd0");
    }

    protected BitmapDescriptor getStartBitmapDescriptor() {
        return BitmapDescriptorFactory.fromResource(R.mipmap.amap_start);
    }

    protected BitmapDescriptor getEndBitmapDescriptor() {
        return BitmapDescriptorFactory.fromResource(R.mipmap.amap_end);
    }

    protected BitmapDescriptor getDriveBitmapDescriptor() {
        return BitmapDescriptorFactory.fromResource(R.mipmap.amap_car);
    }

    protected BitmapDescriptor getThroughPointBitDes() {
        return BitmapDescriptorFactory.fromResource(R.mipmap.amap_through);
    }

    private static LatLng toLatLng(LatLonPoint p) {
        // Null in gives null out, so a missing start or end point passes through as null.
        return p == null ? null : new LatLng(p.getLatitude(), p.getLongitude());
    }
}
