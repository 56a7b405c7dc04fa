// Stand-in for the AMap SDK class com.amap.api.maps.model.Marker: a point on the map kept in memory
// by the AMap that added it. Nothing is drawn; position, angle, anchor, texts, icon and the info
// window (built by the map's InfoWindowAdapter, as the SDK does) are kept for the app to read.
package com.amap.api.maps.model;

import android.graphics.Point;
import android.view.View;

import com.amap.api.maps.AMap;

import java.util.Collection;

public final class Marker {
    private final AMap map;
    private final Collection<Marker> owner;
    private LatLng position;
    private Point pixelPosition;
    private String title;
    private String snippet;
    private BitmapDescriptor icon;
    private float anchorU;
    private float anchorV;
    private float rotateAngle;
    private boolean visible;
    private boolean infoWindowEnable;
    private Object object;
    private View infoWindow;
    private boolean removed;

    /** Made by {@link AMap#addMarker}; {@code owner} is the map's marker list. */
    public Marker(AMap map, Collection<Marker> owner, MarkerOptions options) {
        this.map = map;
        this.owner = owner;
        this.position = options.getPosition();
        this.title = options.getTitle();
        this.snippet = options.getSnippet();
        this.icon = options.getIcon();
        this.anchorU = options.getAnchorU();
        this.anchorV = options.getAnchorV();
        this.rotateAngle = options.getRotateAngle();
        this.visible = options.isVisible();
        this.infoWindowEnable = options.isInfoWindowEnable();
    }

    /**
     * The geographic position. A marker fixed to the screen by {@link #setPositionByPixels} answers
     * the point under its pixel at the current camera.
     */
    public LatLng getPosition() {
        if (pixelPosition != null) {
            return map.getProjection().fromScreenLocation(pixelPosition);
        }
        return position;
    }

    public void setPosition(LatLng position) {
        this.position = position;
        this.pixelPosition = null;
    }

    /** Fixes the marker to a screen pixel: it no longer follows the map when the camera moves. */
    public void setPositionByPixels(int x, int y) {
        this.pixelPosition = new Point(x, y);
    }

    public void setRotateAngle(float rotateAngle) {
        this.rotateAngle = rotateAngle;
    }

    public float getRotateAngle() {
        return rotateAngle;
    }

    public void setAnchor(float u, float v) {
        this.anchorU = u;
        this.anchorV = v;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getSnippet() {
        return snippet;
    }

    public void setSnippet(String snippet) {
        this.snippet = snippet;
    }

    public void setIcon(BitmapDescriptor icon) {
        this.icon = icon;
    }

    public Object getObject() {
        return object;
    }

    public void setObject(Object object) {
        this.object = object;
    }

    public boolean isVisible() {
        return visible;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    /**
     * Builds the info window with the map's InfoWindowAdapter: getInfoWindow, or getInfoContents
     * when that answers null (the SDK then wraps the contents in its default frame). A marker with
     * the info window disabled, or with no title and no adapter, shows none.
     */
    public void showInfoWindow() {
        if (removed || !infoWindowEnable) {
            return;
        }
        AMap.InfoWindowAdapter adapter = map.getInfoWindowAdapter();
        View view = null;
        if (adapter != null) {
            view = adapter.getInfoWindow(this);
            if (view == null) {
                view = adapter.getInfoContents(this);
            }
        } else if (title == null && snippet == null) {
            return;
        }
        // With no adapter but a title or snippet, the marker counts as shown while no view is
        // kept; the SDK would draw its default window with the title and snippet.
        infoWindow = view;
        map.setShownInfoWindowMarker(this);
    }

    public void hideInfoWindow() {
        infoWindow = null;
        map.setShownInfoWindowMarker(null);
    }

    public boolean isInfoWindowShown() {
        return map.getShownInfoWindowMarker() == this;
    }

    public void remove() {
        if (removed) {
            return;
        }
        removed = true;
        if (isInfoWindowShown()) {
            map.setShownInfoWindowMarker(null);
        }
        owner.remove(this);
    }

    /** The pixel the marker sits on at the current camera (hit tests for marker clicks). */
    public Point getScreenLocation() {
        if (pixelPosition != null) {
            return new Point(pixelPosition);
        }
        return position == null ? null : map.getProjection().toScreenLocation(position);
    }
}
