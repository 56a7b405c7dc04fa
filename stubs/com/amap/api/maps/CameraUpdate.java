// Stand-in for the AMap SDK class com.amap.api.maps.CameraUpdate: a camera move made by
// CameraUpdateFactory, applied by AMap.moveCamera/animateCamera.
package com.amap.api.maps;

import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;

public final class CameraUpdate {
    static final float MIN_ZOOM = 3f;
    static final float MAX_ZOOM = 20f;

    private final LatLng target;
    private final Float zoom;
    private final LatLngBounds bounds;
    private final int paddingLeft;
    private final int paddingRight;
    private final int paddingTop;
    private final int paddingBottom;

    CameraUpdate(LatLng target, Float zoom, LatLngBounds bounds, int left, int right, int top, int bottom) {
        this.target = target;
        this.zoom = zoom;
        this.bounds = bounds;
        this.paddingLeft = left;
        this.paddingRight = right;
        this.paddingTop = top;
        this.paddingBottom = bottom;
    }

    /** The camera after this update, from the current camera on a view of the given size. */
    CameraPosition apply(CameraPosition current, int width, int height) {
        if (bounds == null) {
            LatLng newTarget = target != null ? target : current.target;
            float newZoom = zoom != null ? clampZoom(zoom) : current.zoom;
            return new CameraPosition(newTarget, newZoom, current.tilt, current.bearing);
        }
        // Largest zoom at which the box fits inside the view minus the padding.
        double west = Projection.mercatorX(bounds.southwest.longitude);
        double east = Projection.mercatorX(bounds.northeast.longitude);
        double north = Projection.mercatorY(bounds.northeast.latitude);
        double south = Projection.mercatorY(bounds.southwest.latitude);
        double spanX = Math.max(east - west, 1e-12);
        double spanY = Math.max(south - north, 1e-12);
        double freeW = Math.max(1, width - paddingLeft - paddingRight);
        double freeH = Math.max(1, height - paddingTop - paddingBottom);
        double fit = Math.min(freeW / (spanX * 256d), freeH / (spanY * 256d));
        float newZoom = clampZoom((float) (Math.log(fit) / Math.log(2d)));
        double world = Projection.worldSize(newZoom);
        // The box centre goes to the centre of the padded area.
        double centreX = (west + east) / 2d - (paddingLeft - paddingRight) / 2d / world;
        double centreY = (north + south) / 2d - (paddingTop - paddingBottom) / 2d / world;
        LatLng newTarget = new LatLng(Projection.latitudeOf(centreY), Projection.longitudeOf(centreX));
        return new CameraPosition(newTarget, newZoom, current.tilt, current.bearing);
    }

    static float clampZoom(float zoom) {
        return Math.max(MIN_ZOOM, Math.min(MAX_ZOOM, zoom));
    }
}
