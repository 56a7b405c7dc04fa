// Stand-in for the AMap SDK class com.amap.api.maps.Projection: converts between screen pixels of the
// map view and latitude/longitude at the current camera (Web Mercator, 256 px tiles, north up).
package com.amap.api.maps;

import android.graphics.Point;

import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;

public final class Projection {
    private static final double MAX_LAT = 85.05112878;

    private final CameraPosition camera;
    private final int width;
    private final int height;

    Projection(CameraPosition camera, int width, int height) {
        this.camera = camera;
        this.width = width;
        this.height = height;
    }

    /**
     * This stub ignores the camera's bearing and tilt, so pixels map as on a north-up, flat map;
     * in the SDK the projection follows a rotated or tilted camera.
     */
    public Point toScreenLocation(LatLng latLng) {
        double world = worldSize(camera.zoom);
        double x = width / 2d + (mercatorX(latLng.longitude) - mercatorX(camera.target.longitude)) * world;
        double y = height / 2d + (mercatorY(latLng.latitude) - mercatorY(camera.target.latitude)) * world;
        return new Point((int) Math.round(x), (int) Math.round(y));
    }

    public LatLng fromScreenLocation(Point point) {
        double world = worldSize(camera.zoom);
        double mx = mercatorX(camera.target.longitude) + (point.x - width / 2d) / world;
        double my = mercatorY(camera.target.latitude) + (point.y - height / 2d) / world;
        return new LatLng(latitudeOf(my), longitudeOf(mx));
    }

    static double worldSize(float zoom) {
        return 256d * Math.pow(2d, zoom);
    }

    static double mercatorX(double longitude) {
        return (longitude + 180d) / 360d;
    }

    static double mercatorY(double latitude) {
        double lat = Math.toRadians(Math.max(-MAX_LAT, Math.min(MAX_LAT, latitude)));
        return (1d - Math.log(Math.tan(lat) + 1d / Math.cos(lat)) / Math.PI) / 2d;
    }

    static double longitudeOf(double mercatorX) {
        return mercatorX * 360d - 180d;
    }

    static double latitudeOf(double mercatorY) {
        return Math.toDegrees(Math.atan(Math.sinh(Math.PI * (1d - 2d * mercatorY))));
    }
}
