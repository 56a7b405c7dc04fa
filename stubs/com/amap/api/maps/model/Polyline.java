// Stand-in for the AMap SDK class com.amap.api.maps.model.Polyline: a line kept in memory by the
// AMap that added it.
package com.amap.api.maps.model;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * Unlike the SDK class, the points, colour and width cannot be changed once added, and colour and
 * width cannot be read.
 */
public final class Polyline {
    private final Collection<Polyline> owner;
    private List<LatLng> points;
    private int color;
    private float width;
    private boolean visible;

    /** Made by {@link com.amap.api.maps.AMap#addPolyline}; {@code owner} is the map's line list. */
    public Polyline(Collection<Polyline> owner, PolylineOptions options) {
        this.owner = owner;
        this.points = new ArrayList<>(options.getPoints());
        this.color = options.getColor();
        this.width = options.getWidth();
        this.visible = options.isVisible();
    }

    public List<LatLng> getPoints() {
        return new ArrayList<>(points);
    }

    public boolean isVisible() {
        return visible;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    public void remove() {
        owner.remove(this);
    }
}
