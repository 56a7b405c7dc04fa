/*
 * Wraps AMap helpers for straight-line distance and for camera bounds. When a centre location is
 * given, getBounds adds each point together with its reflection through that location. The box is
 * then symmetric around the location, so fitting the camera to it keeps that location in the
 * middle.
 */
package com.evterel.component.utils;

import com.amap.api.maps.AMapUtils;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;

import java.util.List;

/**
 * Map geometry.
 */
public class MapUtil {

    /** Straight-line distance in metres. */
    public static double getLineDistance(LatLng start, LatLng end) {
        return AMapUtils.calculateLineDistance(start, end);
    }

    /**
     * Bounds that hold all points, kept centred on me (each point is mirrored around me).
     */
    public static LatLngBounds getBounds(List<LatLng> points, LatLng me) {
        LatLngBounds.Builder builder = new LatLngBounds.Builder();
        if (me != null) {
            builder.include(me);
        }
        if (points != null) {
            for (LatLng point : points) {
                builder.include(point);
                if (me != null) {
                    // Example: with me at (30, 120), the point (31, 121) also adds its mirror (29,
                    // 119).
                    builder.include(new LatLng(2 * me.latitude - point.latitude, 2 * me.longitude - point.longitude));
                }
            }
        }
        return builder.build();
    }
}
