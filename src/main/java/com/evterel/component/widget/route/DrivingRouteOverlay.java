/*
 * Adds no behaviour of its own: the constructor passes the context, map, drive path, start and end
 * points and through points unchanged to the overlay base class, which does all the drawing.
 */
package com.evterel.component.widget.route;

import android.content.Context;

import com.amap.api.maps.AMap;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.route.DrivePath;

import java.util.List;

/**
 * The same route overlay under the package name the private-car screen imports; all drawing is in
 * {@link com.evterel.component.widget.overlay.DrivingRouteOverlay}.
 */
public class DrivingRouteOverlay extends com.evterel.component.widget.overlay.DrivingRouteOverlay {

    public DrivingRouteOverlay(Context context, AMap amap, DrivePath path, LatLonPoint start,
                               LatLonPoint end, List<LatLonPoint> throughPointList) {
        super(context, amap, path, start, end, throughPointList);
    }
}
